/*
 * Suspending callback that shows the fragment's search container when the value is true, and
 * otherwise sets it to GONE.
 */
package com.zendevia.oto.kit.monitor

import android.view.View

internal class SearchContainerVisibilityUpdater
internal constructor(
    private val fragment: DomPreviewFragment
) : suspend (Boolean) -> Unit {
    override suspend fun invoke(isVisible: Boolean) {
        fragment.binding.searchContainer.visibility = if (isVisible) View.VISIBLE else View.GONE
    }
}
