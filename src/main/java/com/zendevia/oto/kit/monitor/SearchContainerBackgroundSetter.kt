/*
 * Suspending callback that applies each received Int as the container's background resource id,
 * where 0 removes the background.
 */
package com.zendevia.oto.kit.monitor

import android.widget.LinearLayout

internal class SearchContainerBackgroundSetter
internal constructor(
    private val container: LinearLayout,
) : suspend (Int) -> Unit {
    override suspend fun invoke(backgroundRes: Int) {
        container.setBackgroundResource(backgroundRes)
    }
}
