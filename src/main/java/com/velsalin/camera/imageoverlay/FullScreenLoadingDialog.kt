/*
 * Blocking loading overlay that fills the screen with a transparent window and centered content.
 * Back-press and outside-touch cancellation are both disabled, so the caller must dismiss it in
 * code.
 */
package com.velsalin.camera.imageoverlay

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import com.velsalin.camera.livestream.R

class FullScreenLoadingDialog(context: Context) : Dialog(context) {
    init {
        // This must come before setContentView, because Android rejects window feature requests
        // once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_full_screen_loading)
        window?.apply {
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setGravity(Gravity.CENTER)
        }
        setCancelable(false)
        setCanceledOnTouchOutside(false)

    }
}
