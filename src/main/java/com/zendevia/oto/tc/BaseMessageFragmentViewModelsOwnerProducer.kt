/*
 * Wraps an owner producer, calling it afresh on every invocation and returning its result
 * unchanged.
 */
package com.zendevia.oto.tc

import androidx.lifecycle.ViewModelStoreOwner

class BaseMessageFragmentViewModelsOwnerProducer(
    private val ownerProducer: () -> ViewModelStoreOwner
) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer.invoke()
    }
}
