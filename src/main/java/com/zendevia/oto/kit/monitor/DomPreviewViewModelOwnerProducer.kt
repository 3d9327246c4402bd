/*
 * Adapts a () -> Fragment producer to a ViewModelStoreOwner producer, calling it again on each
 * invoke; a Fragment is a ViewModelStoreOwner.
 */
package com.zendevia.oto.kit.monitor

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner

internal class DomPreviewViewModelOwnerProducer(
    private val ownerProducer: () -> Fragment,
) : () -> ViewModelStoreOwner {

    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer()
    }
}
