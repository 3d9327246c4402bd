/*
 * Supplies the ViewModelStore of a lazily resolved owner.
 */
package com.zendevia.oto.kit.monitor

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

internal class DomPreviewViewModelStoreProducer(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore {
        // Reading ownerDelegate.value resolves the owner on first use, after which its
        // viewModelStore is returned.
        return ownerDelegate.value.viewModelStore
    }
}
