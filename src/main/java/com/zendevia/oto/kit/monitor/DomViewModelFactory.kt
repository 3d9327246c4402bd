/*
 * Builds DomViewModel, giving it the video chat view model read from the preview fragment at
 * creation time.
 */
package com.zendevia.oto.kit.monitor

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

internal class DomViewModelFactory(private val fragment: DomPreviewFragment) : ViewModelProvider.Factory {

    @Suppress("unchecked_cast")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Serves requests for DomViewModel or any of its supertypes, and throws for any other
        // class.
        if (modelClass.isAssignableFrom(DomViewModel::class.java)) {
            return DomViewModel(fragment.videoChatViewModel) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
