/*
 * Supplies ViewModel creation extras, preferring the given producer's result and otherwise the
 * fragment's defaults.
 */
package com.zendevia.oto.tc

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.viewmodel.CreationExtras

class BaseMessageFragmentCachedExtrasProducer(
    private val extrasProducer: (() -> CreationExtras)?,
    private val fragment: Fragment
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // Null only when no producer was given.
        val extrasPromise = extrasProducer?.invoke()
        if (extrasPromise != null) {
            return extrasPromise
        }
        
        val delegate = fragment as? HasDefaultViewModelProviderFactory
        // Falls back to CreationExtras.Empty when the fragment does not implement
        // HasDefaultViewModelProviderFactory.
        return delegate?.defaultViewModelCreationExtras ?: CreationExtras.Empty
    }
}
