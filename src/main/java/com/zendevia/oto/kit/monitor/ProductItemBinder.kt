/*
 * Fills one product row by setting the name text and loading the image URL into the image view.
 */
package com.zendevia.oto.kit.monitor

import com.zendevia.oto.common.file.loader.ImageTransformation
import com.zendevia.oto.common.file.loader.load
import com.zendevia.oto.common.util.dp
import com.zendevia.oto.kit.databinding.OtoItemProductBinding
import unnamed.Product

internal val ProductItemBinder : (OtoItemProductBinding, Product) -> Unit = { binding, item ->
    binding.productName.text = item.productName
    binding.productImage.load(item.imageUrl) {
        // The transformation is set inside this load request's block, so it applies only to this
        // image load.
        setTransformation(ImageTransformation.RoundedCorners(8.dp))
    }
}
