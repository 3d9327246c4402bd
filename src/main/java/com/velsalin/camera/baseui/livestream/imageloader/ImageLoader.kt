/*
 * Top-level helpers that load images into ImageView instances, or into a callback, through Glide.
 * Each helper builds one RequestBuilder: it picks the request owner, adds placeholder and error
 * images, a scale transform, optional rounding, circle cropping or blur, and often a cross-fade,
 * then starts the load with into(). The scale-type constants below select the scale transform in
 * load, loadRadius and loadImg. Any value outside them falls back to CenterCrop.
 */
package com.velsalin.camera.baseui.livestream.imageloader

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CenterInside
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.velsalin.library.camera.baseui.R
import jp.wasabeef.glide.transformations.BlurTransformation
import jp.wasabeef.glide.transformations.CropCircleWithBorderTransformation

const val CENTERCROP = 0
const val FITCENTER = 1
const val CENTER_INSIDE = 2
/**
 * Only load and loadImg skip every transform for this value. loadRadius still applies
 * RoundedCorners to it.
 */
const val FIT_XY = 3 // no scaling transformation is applied

 /**
  * The request owner is chosen in order: fragment, then activity, then the view's own context, so
  * the load follows that owner's lifecycle.
  */
 fun <T> ImageView.load(data: T, errorDrawable: Any? = null, placeholder: Any? = null,
                                scaleType: Int=CENTERCROP,
                                isBlur: Boolean = false,
                                needCache: Boolean = true,
                                activity: Activity? = null,
                                fragment: Fragment? = null) {
    var builder: RequestBuilder<Drawable>
    builder = fragment?.let{
        Glide.with(it).load(data)
    } ?: run {
        activity?.let{
            Glide.with(it).load(data)
        } ?: run {
            Glide.with(context).load(data)
        }
    }

    // Error and placeholder values are accepted either as resource ids or as Drawable objects. Any
    // other type, including null, is ignored and no image is set.
    if (errorDrawable is Int)
        builder = builder.error(errorDrawable)
    if (errorDrawable is Drawable)
        builder = builder.error(errorDrawable)
    if (placeholder is Int)
        builder = builder.placeholder(placeholder)
    if (placeholder is Drawable)
        builder = builder.placeholder(placeholder)
    // needCache false turns off both the memory cache and the disk cache for this request. true
    // turns the memory cache on and uses DiskCacheStrategy.ALL on disk.
    if (!needCache)
        builder.skipMemoryCache(true)?.diskCacheStrategy(DiskCacheStrategy.NONE)
    else builder.skipMemoryCache(false)?.diskCacheStrategy(DiskCacheStrategy.ALL)

    when (scaleType) {
        FIT_XY -> {

        }
        else -> {
            // With blur, the scale transform runs first and the blur runs on its output, because
            // MultiTransformation applies its parts in order.
            if (isBlur)
                builder = builder.transform(MultiTransformation<Bitmap?>(when (scaleType) {
                    CENTERCROP -> CenterCrop()
                    FITCENTER -> FitCenter()
                    CENTER_INSIDE -> CenterInside()
                    else -> CenterCrop()
                }, BlurTransformation(100)))
            else builder = builder.transform(when (scaleType) {
                CENTERCROP -> CenterCrop()
                FITCENTER -> FitCenter()
                CENTER_INSIDE -> CenterInside()
                else -> CenterCrop()
            })
        }
    }
    builder.transition(DrawableTransitionOptions.withCrossFade()).into(this)
}

/**
 * Decodes the uri as a Bitmap, so a video uri shows one still frame rather than playing. No
 * placeholder, error image or transform is set.
 */
fun ImageView.loadVideo(uri: Uri) {

    val requestBuilder =
        Glide.with(context)
            .asBitmap()
            .load(uri)
    requestBuilder.into(this)

}

 fun ImageView.loadRound(url: Any?,
                                 placeholder: Int = 0, error: Int = 0, isCircle: Boolean = false, isCenterCrop: Boolean = false, roundRadius: Int = 0,
                                 isCrossFade: Boolean = false, targetWidth: Int = 0, targetHeight: Int = 0,
                                 onImageLoad:((drawable: Drawable)->Unit)?=null, onImageFail:(()->Unit)?=null) {
        // Stops early before any Glide call, so nothing is loaded into the view.
        if (context == null) {
            return
        }
        (context as? Activity)?.let {
                    // Glide.with rejects a destroyed Activity, so an Activity that is finishing or
                    // destroyed gets no load at all.
                    if (it.isDestroyed || it.isFinishing) {
                        return
                    }
                }

                val options = RequestOptions()
                        .placeholder(placeholder) // 加载中的占位符图片
                        .error(error) // 加载失败的占位符图片

                // Changes the ImageView itself, not just the request, so the CENTER_CROP scaleType
                // stays on the view after this load.
                if (isCenterCrop && this.scaleType != ImageView.ScaleType.CENTER_CROP) {
                    // 设置ImageView的scaleType为CenterCrop
                    this.scaleType = ImageView.ScaleType.CENTER_CROP
                }

                // 设置圆角
                if (isCircle) {
                    // isCircle takes precedence: roundRadius is then ignored. A roundRadius of 0
                    // with isCircle false leaves the image unrounded.
                    options.transform(CircleCrop()) // 设置为圆形
                } else if (roundRadius != 0) {
                    if (isCenterCrop)
                        // 圆角效果，以CenterCrop方式加载
                        options.transform(CenterCrop(), RoundedCorners(roundRadius))
                    else // 圆角效果
                        options.transform(RoundedCorners(roundRadius))
                }

                // Size is overridden only when both sides are non-zero. For example, 200 by 0
                // keeps Glide's normal sizing.
                if (targetWidth != 0 && targetHeight != 0) {
                    options.override(targetWidth, targetHeight) // 设置加载图片的目标宽度和高度
                }

                // 使用Glide加载图片并设置选项
                val requestBuilder = Glide.with(context)
                        .load(url)
                        .apply(options)
                if (isCrossFade) {
                    requestBuilder.transition(DrawableTransitionOptions.withCrossFade()) // 使用淡入淡出动画
                }
                // A listener is attached only when at least one callback is given.
                if (null != onImageLoad || null != onImageFail)
                        requestBuilder.listener(object : RequestListener<Drawable> {
                           override fun onLoadFailed(
                               e: GlideException?, model: Any?, target: Target<Drawable>,
                               isFirstResource: Boolean
                           ): Boolean {
                                if (null != onImageFail) onImageFail.invoke()
                                // Returning true tells Glide the failure is handled, so the error
                                // image is not put on the view when onImageFail is supplied.
                                // Without onImageFail, false lets the error image show.
                                return if (null != onImageFail) {
                                    true
                                } else false
                           }

                           override fun onResourceReady(
                               resource: Drawable,
                               model: Any,
                               target: Target<Drawable>,
                                dataSource: DataSource,
                               isFirstResource: Boolean
                           ): Boolean {
                                if (null != onImageLoad) onImageLoad.invoke(resource)
                               // Returning false lets Glide still set the drawable on the view
                               // after onImageLoad has run.
                               return false
                           }

                       })
                requestBuilder.into(this)

}

 /**
  * Uses the same fragment, then activity, then context choice of owner as load. The image is
  * always circle-cropped and shown with a cross-fade.
  */
 fun <T> ImageView.loadCircle(data: T, errorDrawable: Drawable? = null, placeholder: Drawable? = null,
                                      activity: Activity? = null,
                                      fragment: Fragment? = null) {
    var builder = fragment?.let {
        Glide.with(it).load(data)
    } ?: run {
        activity?.let {
            Glide.with(it).load(data)

        } ?: run {
            Glide.with(context).load(data)
        }
    }
    errorDrawable?.let {
        builder = builder.error(errorDrawable)
    }
    placeholder?.let {
        builder = builder.placeholder(it)
    }
    builder.transition(DrawableTransitionOptions.withCrossFade())
        .transform(CircleCrop())
        .into(this)
}


 /**
  * Same as loadCircle, but the circle crop also draws a border of borderSize in borderColor, white
  * by default.
  */
 fun <T> ImageView.loadCircleWithBorder(data: T, errorDrawable: Drawable? = null, placeholder: Drawable? = null,
                                      activity: Activity? = null,
                                      fragment: Fragment? = null, borderSize: Int=5, borderColor: Int= Color.WHITE) {
    var builder = fragment?.let {
        Glide.with(it).load(data)
    } ?: run {
        activity?.let {
            Glide.with(it).load(data)

        } ?: run {
            Glide.with(context).load(data)
        }
    }
    errorDrawable?.let {
        builder = builder.error(errorDrawable)
    }
    placeholder?.let {
        builder = builder.placeholder(it)
    }
    builder.transition(DrawableTransitionOptions.withCrossFade())
        .transform(CropCircleWithBorderTransformation(borderSize,  borderColor))
        .into(this)
}

 /**
  * The default radius is a dimension resource truncated to Int. For example, 8.6 pixels gives a
  * radius of 8.
  */
 fun <T> ImageView.loadRadius(data: T, radius: Int = this.resources.getDimension(R.dimen.round_image_radius).toInt(),
                                      errorDrawable: Drawable? = null, placeholder: Drawable? = null,
                                      scaleType: Int = 0,
                                      activity: Activity? = null,
                                      fragment: Fragment? = null, placeholderResId: Int?=null, errorResId: Int?=null) {
    var builder = fragment?.let {
        Glide.with(it).load(data)
    } ?: run {
        activity?.let {
            Glide.with(it).load(data)

        } ?: run {
            Glide.with(context).load(data)
        }
    }
    // The resource id is set first and the Drawable after it. If both are given, the later call
    // takes over for Glide, so the Drawable placeholder wins.
    placeholderResId?.let {
        builder = builder.placeholder(it)
    }
    placeholder?.let {
        builder = builder.placeholder(it)
    }
    errorDrawable?.let {
        builder = builder.error(it)
    }
    // Here the id is set last, so errorResId wins over errorDrawable when both are given.
    errorResId?.let {
        builder = builder.error(it)
    }
    // The scale transform runs before RoundedCorners, so the corners are cut on the scaled bitmap.
    // FIT_XY rounds the unscaled bitmap.
    builder = when (scaleType) {
        FIT_XY -> {
            builder.transform(RoundedCorners(radius))
        }
        else -> {
            builder.transform(
                    MultiTransformation<Bitmap?>(
                        when (scaleType) {
                            CENTERCROP -> CenterCrop()
                            FITCENTER -> FitCenter()
                            CENTER_INSIDE -> CenterInside()
                            else -> CenterCrop()
                        }, RoundedCorners(radius)
                    )
            )
        }
    }
    builder.transition(DrawableTransitionOptions.withCrossFade()).into(this)
}

 fun <T> ImageView.loadRadiusWithCenterCrop(
    data: T,
    radius: Int = resources.getDimension(R.dimen.round_image_radius).toInt(),
    placeholderResId: Int,
    errorResId: Int
) {
    // The second transform call below replaces this RoundedCorners-only transform on the same
    // options object. The effective chain is CenterCrop, then RoundedCorners.
    val options = RequestOptions()
        .transform(RoundedCorners(radius)) // 默认的圆角效果

    // 自定义的CenterCrop和圆角效果
    options.transform(CenterCrop(), RoundedCorners(radius))

    // Placeholder and error are set on the builder, and apply(options) then adds the transforms.
    // Both ids are required parameters.
    Glide.with(context)
        .load(data)
        .placeholder(placeholderResId)
        .error(errorResId)
        .apply(options)
        .into(this)
}

 /**
  * Loads without a view and delivers the drawable to callBack. The default scaleType 1 is
  * FITCENTER, and the blur here uses BlurTransformation(300) instead of 100 in load.
  */
 fun <T> loadImg(context: Context, data: T, callBack: (Drawable)->Unit, errorDrawable: Drawable?,
                         placeholder: Drawable? = null,
                         scaleType: Int = 1,
                         isBlur: Boolean = false,
                         width: Int = 0, // 目标宽度
                         height: Int = 0 // 目标高度

) {
    var builder = Glide.with(context).load(data)
        .transition(DrawableTransitionOptions.withCrossFade())
        .error(errorDrawable)
    // The override is set only when both width and height are non-zero. Otherwise the size is left
    // to the CustomTarget.
    if (width != 0 && height != 0)
        builder = builder.override(width, height)

    when (scaleType) {
        FIT_XY -> {

        }
        else -> {
            if (isBlur)
                builder = builder.transform(MultiTransformation<Bitmap?>(when (scaleType) {
                    CENTERCROP -> CenterCrop()
                    FITCENTER -> FitCenter()
                    CENTER_INSIDE -> CenterInside()
                    else -> CenterCrop()
                }, BlurTransformation(300)))
            else builder = builder.transform(when (scaleType) {
                CENTERCROP -> CenterCrop()
                FITCENTER -> FitCenter()
                CENTER_INSIDE -> CenterInside()
                else -> CenterCrop()
            })
        }
    }
    // callBack runs only on success. A failed load never reaches it, so errorDrawable is not
    // delivered to the caller.
    builder.into(object : CustomTarget<Drawable>() {

        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
            callBack(resource)
        }

        // Nothing is held from the delivered drawable here, so there is nothing to release when
        // Glide clears the target.
        override fun onLoadCleared(placeholder: Drawable?) {}
    })

}
