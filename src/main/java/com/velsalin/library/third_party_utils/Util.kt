/*
 * Shared helpers: a toast shortcut through the default ToastUtils maker, a hit test of a view
 * against global coordinates, and bitmap mirroring about the centre that returns a new bitmap.
 */
package com.velsalin.library.third_party_utils

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Rect
import android.view.View

import com.velsalin.library.third_party_utils.commons.ToastUtils

object Util {
    /**
     * A single Rect that every hitPoint call overwrites.
     */
    private val rect: Rect = Rect()
    fun showToast(text: String?) {
        ToastUtils.getDefaultMaker().show(text)
    }


    fun View.hitPoint(x: Int, y: Int): Boolean {
        this.getGlobalVisibleRect(rect)
        return rect.contains(x, y)
    }

    fun Bitmap.flipHorizontally(): Bitmap {
        val matrix = Matrix()
        // Scaling x by -1 about the centre mirrors left to right, e.g. width 100 maps x=10 to 90.
        matrix.postScale(-1f, 1f, this.width / 2f, this.height / 2f)
        return Bitmap.createBitmap(this, 0, 0, this.width, this.height, matrix, true)
    }

    fun Bitmap.flipVertically():Bitmap{
        val matrix = Matrix()
        matrix.postScale(1f, -1f, this.width / 2f, this.height / 2f)
        return Bitmap.createBitmap(this, 0, 0, this.width, this.height, matrix, true)
    }

}
