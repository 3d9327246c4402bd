/*
 * Declares the single operation that loads a source into an ImageView, with the request configured
 * by a lambda over LoadRequest.
 */
package com.zendevia.oto.common.file.loader

import android.widget.ImageView
import com.zendevia.oto.common.di.annotation.Singleton
import com.zendevia.oto.common.file.internal.CoilLoaderImpl

@Singleton(CoilLoaderImpl::class)
interface ObjectLoader {
    fun load(source: Any?, target: ImageView, block: LoadRequest.() -> Unit)
}
