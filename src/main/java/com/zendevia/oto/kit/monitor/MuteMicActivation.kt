/*
 * Suspending callback that copies each received Boolean into the given ImageView's activated
 * state.
 */
package com.zendevia.oto.kit.monitor

import android.widget.ImageView

internal class MuteMicActivation(
    private val view: ImageView
) : suspend (Boolean) -> Unit {
    override suspend fun invoke(activated: Boolean) {
        view.isActivated = activated
    }
}
