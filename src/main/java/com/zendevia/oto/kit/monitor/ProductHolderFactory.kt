/*
 * Builds product list holders. Each call inflates an OtoItemProductBinding against the given
 * parent and wraps it in a BinderHolder with the stored view selector and binder.
 */
package com.zendevia.oto.kit.monitor

import android.view.View
import android.view.ViewGroup
import com.zendevia.oto.common.adapter.Binder
import com.zendevia.oto.common.adapter.BinderHolder
import com.zendevia.oto.common.adapter.KHolder
import com.zendevia.oto.common.adapter.inflate
import com.zendevia.oto.kit.databinding.OtoItemProductBinding
import unnamed.Product

private class ProductHolderFactory(
    private val itemView: (OtoItemProductBinding) -> View,
    private val binder: Binder<OtoItemProductBinding, Product>,
) : (ViewGroup) -> KHolder<Product> {

    /**
     * Every call creates a new binding, so holders never share views; only itemView and binder are
     * reused across calls.
     */
    override fun invoke(parent: ViewGroup): KHolder<Product> {
        return BinderHolder(
            inflate(OtoItemProductBinding::class.java, parent),
            itemView,
            binder,
        )
    }
}
