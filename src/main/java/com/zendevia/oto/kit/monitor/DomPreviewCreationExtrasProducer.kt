/*
 * Supplies CreationExtras for a ViewModel whose owner is resolved lazily, choosing the first
 * available of three sources.
 */
package com.zendevia.oto.kit.monitor

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

internal class DomPreviewCreationExtrasProducer(
    private val extrasProducer: (() -> CreationExtras)?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : () -> CreationExtras {

    /**
     * ownerDelegate.value is read only when extrasProducer is null, so the lazy owner is not
     * forced when explicit extras are given; otherwise a non-default owner yields Empty.
     */
    override fun invoke(): CreationExtras = extrasProducer?.invoke()
        ?: (ownerDelegate.value as? HasDefaultViewModelProviderFactory)
            ?.defaultViewModelCreationExtras
        ?: CreationExtras.Empty
}
