/*
 * Waits until the owner's lifecycle reaches the given state, then installs an insets listener on
 * the decor view of the fragment's activity window. The listener sends each IME visibility change
 * as an UpdateKeyboardVisible intent.
 */
package com.zendevia.oto.kit.monitor

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.withStateAtLeast
import kotlinx.coroutines.channels.ProducerScope

// Once the lifecycle reaches [state], reports IME visibility changes of the activity window.
private suspend inline fun LifecycleOwner.attachKeyboardListenerWhenAtLeast(
    state: Lifecycle.State,
    fragment: DomPreviewFragment,
    producerScope: ProducerScope<IDom.Intent>,
) = lifecycle.withStateAtLeast(state) {
    val window = fragment.activity?.window
    // If the fragment has no activity at that point, no listener is installed and no keyboard
    // intents are ever sent.
    if (window != null) {
        ViewCompat.setOnApplyWindowInsetsListener(window.decorView) { view, insets ->
            val visible = insets.isVisible(WindowInsetsCompat.Type.ime())
            // trySend does not suspend, so it can be called from this callback; its result is not
            // checked.
            producerScope.trySend(IDom.Intent.UpdateKeyboardVisible(visible))
            // Handing the insets to the default handling keeps the decor view's normal inset
            // processing after each report.
            ViewCompat.onApplyWindowInsets(view, insets)
        }
    }
}
