package com.velsalin.library.videocreation.view

import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.databinding.BindingAdapter
import com.velsalin.camera.baseui.livestream.imageloader.loadRound

object ImageAdapter {

    /**
     * Loads url (a link, Uri or drawable id) cropped to a circle; errorRes shows while loading and on failure.
     */
    @JvmStatic
    @BindingAdapter("circularImageUrl", "circularImageError")
    fun displayCircularImage(view: ImageView, url: Any?, @DrawableRes errorRes: Int?) {
        view.loadRound(url, placeholder = errorRes ?: 0, error = errorRes ?: 0, isCircle = true)
    }
}
