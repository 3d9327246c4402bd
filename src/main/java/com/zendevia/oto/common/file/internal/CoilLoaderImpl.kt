/*
 * Implements ObjectLoader on top of Coil. Construction replaces Coil's global image loader with
 * one using an OkHttp client that has OkCacheInterceptor, 30-second timeouts and inexact
 * precision. Each load lets the caller fill in a LoadRequest, translates it into a Coil
 * ImageRequest aimed at the ImageView and enqueues it asynchronously. load reads the global loader
 * through Coil.imageLoader, so this setup applies only to loads made after an instance exists.
 */
package com.zendevia.oto.common.file.internal

import android.app.Application
import android.widget.ImageView
import coil.Coil
import coil.ImageLoader
import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.SuccessResult
import coil.size.Dimension
import coil.size.Precision
import coil.transform.CircleCropTransformation
import coil.transform.RoundedCornersTransformation
import com.zendevia.oto.common.file.loader.ImageTransformation
import com.zendevia.oto.common.file.loader.LoadRequest
import com.zendevia.oto.common.file.loader.ObjectLoader
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

class CoilLoaderImpl(context: Application) : ObjectLoader {

    init {
        val okHttpClient = OkHttpClient.Builder()
            .addInterceptor(OkCacheInterceptor())
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build()
        Coil.setImageLoader(
            ImageLoader.Builder(context)
                .okHttpClient(okHttpClient)
                .precision(Precision.INEXACT)
                .build()
        )
    }

    override fun load(
        source: Any?,
        target: ImageView,
        block: (LoadRequest) -> Unit
    ) {
        val request = LoadRequest(source)
        // The block runs before getData, so resources it sets can take the place of source as the
        // loaded data.
        block(request)
        val data = request.getData()
        val imageLoader = Coil.imageLoader(target.context)
        val requestBuilder = ImageRequest.Builder(target.context).data(data).target(target)
        request.mapTo(requestBuilder)
        imageLoader.enqueue(requestBuilder.build())
    }

    private fun LoadRequest.mapTo(builder: ImageRequest.Builder) {
        // A key may carry several values; addHeader appends each one instead of replacing earlier
        // ones.
        headers.forEach { entry ->
            entry.value.forEach { header ->
                builder.addHeader(entry.key, header)
            }
        }
        key?.let {
            // The optional key is sent as a File-Key request header.
            builder.addHeader("File-Key", it)
        }
        // preferResId and preferDrawable also serve as data in getData, so they act both as the
        // loaded image and as the fallback.
        preferResId?.let { builder.fallback(it) }
        preferDrawable?.let { builder.fallback(it) }
        placeholderResId?.let { builder.placeholder(it) }
        placeholderDrawable?.let { builder.placeholder(it) }
        errorResId?.let { builder.error(it) }
        errorDrawable?.let { builder.error(it) }
        bitmapConfig?.let { builder.bitmapConfig(it) }
        // Non-positive sides become Undefined so Coil resolves them itself, e.g. 200x0 gives
        // Pixels(200) by Undefined.
        size?.let {
            builder.size(
                if (it.width > 0) Dimension.Pixels(it.width) else Dimension.Undefined,
                if (it.height > 0) Dimension.Pixels(it.height) else Dimension.Undefined
            )
        }
        // The Coil listener is bridged to the caller's callback, dropping the request and result
        // arguments.
        listener?.let { callback ->
            builder.listener(object : ImageRequest.Listener {
                override fun onStart(request: ImageRequest) {
                    callback.onStart()
                }

                override fun onCancel(request: ImageRequest) {
                    callback.onCancel()
                }

                override fun onError(request: ImageRequest, result: ErrorResult) {
                    callback.onError()
                }

                override fun onSuccess(request: ImageRequest, result: SuccessResult) {
                    callback.onSuccess()
                }
            })
        }
        // Only one transformation is applied. Blur goes through CompatBlurTransformation, which
        // picks the implementation for the running API level.
        transformation?.let { trans ->
            builder.transformations(
                when (trans) {
                    is ImageTransformation.Circle -> CircleCropTransformation()
                    is ImageTransformation.RoundedCorners -> RoundedCornersTransformation(
                        trans.topLeft,
                        trans.topRight,
                        trans.bottomLeft,
                        trans.bottomRight
                    )

                    is ImageTransformation.BlurTransformation -> {
                        CompatBlurTransformation(trans.context, trans.blurRatio, trans.sampling)
                    }
                }
            )
        }
    }

    /**
     * Priority is preferResId, then preferDrawable, then source: a set preferResId means source is
     * never loaded.
     */
    private fun LoadRequest.getData(): Any? {
        return this.preferResId ?: this.preferDrawable ?: this.source
    }
}
