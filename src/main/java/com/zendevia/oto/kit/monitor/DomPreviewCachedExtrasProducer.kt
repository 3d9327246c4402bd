/*
 * Supplies CreationExtras for the fragment's ViewModel creation by taking the first available of
 * three sources.
 */
package com.zendevia.oto.kit.monitor

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.viewmodel.CreationExtras

internal class DomPreviewCachedExtrasProducer(
    private val extrasProducer: (() -> CreationExtras)?,
    private val fragment: Fragment,
) : () -> CreationExtras {

    /**
     * An explicit extrasProducer wins and, having a non-null result, ends the chain; without one
     * the fragment's default extras are used, and Empty only if the cast fails.
     */
    override fun invoke(): CreationExtras = extrasProducer?.invoke()
        ?: (fragment as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
        ?: CreationExtras.Empty
}
