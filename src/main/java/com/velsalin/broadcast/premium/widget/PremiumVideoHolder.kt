/*
 * Wraps a video surface and an avatar view inflated from one layout, showing one or the other
 * depending on mute state. Callers draw video through canvas, toggle it with handleOnMuted, and
 * fill the avatar's initial and full name with onUpdateUserName.
 */
package com.velsalin.broadcast.premium.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.SurfaceView
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.velsalin.broadcast.premium.R
import com.velsalin.library.third_party_utils.commons.ScreenUtils

class PremiumVideoHolder @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {
    private val avatar: LinearLayout
    private val surfaceView: SurfaceView
    /**
     * Hands out the inflated surface view itself, so callers can attach rendering to it.
     */
    val canvas get() = surfaceView

    init {
        LayoutInflater.from(context).inflate(R.layout.premium_video_holder, this)
        surfaceView = findViewById(R.id.surface)
        avatar = findViewById(R.id.avatar)
    }

    /**
     * INVISIBLE keeps the hidden view's layout space, so switching does not resize the holder.
     */
    fun handleOnMuted(muted: Boolean) {
        if (muted) {
            surfaceView.visibility = View.INVISIBLE
            avatar.visibility = View.VISIBLE
        } else {
            surfaceView.visibility = View.VISIBLE
            avatar.visibility = View.INVISIBLE
        }
    }

    fun onUpdateUserName(userName: String) {
        val name = findViewById<TextView>(R.id.tv_name)
        val fullName = findViewById<TextView>(R.id.tv_full_name)
        // Initial size is a twentieth of screen width, e.g. 54 on a 1080-pixel screen, applied in
        // sp by this setter.
        name.textSize = (ScreenUtils.getScreenWidth() / 20).toFloat()
        try {
            // first() throws on an empty string, which the catch below handles.
            name.text = userName.first().toString()
        } catch (e: Exception) {
            // an empty name clears the initial
            name.text = ""
        }
        fullName.text = userName
    }
}
