/*
 * Scores how alike two bitmaps are as the fraction of pixel indices that hold identical ARGB
 * values, rounded to two decimals.
 */
package com.velsalin.library.content.management.video.poster.staticposter

import android.graphics.Bitmap
import java.math.BigDecimal
import java.math.RoundingMode

object BitmapSimilarityUtils {

    fun  similarity(bitmap1: Bitmap, bitmap2: Bitmap):Double{
        val bitmap1Pixels = getPixels(bitmap1)
        val bitmap2Pixels = getPixels(bitmap2)
        // Dividing by the larger pixel count makes every position past the end of the shorter
        // bitmap a mismatch. Two empty bitmaps score 0.0.
        val max = bitmap1Pixels.size.coerceAtLeast(bitmap2Pixels.size)
        if (max == 0) {
            return 0.0
        }
        var n = 0
        var i = 0
        while (i < bitmap1Pixels.size && i < bitmap2Pixels.size) {
            if (bitmap1Pixels[i] == bitmap2Pixels[i]) {
                n++
            }
            i++
        }
        val num = n.toDouble() / max
        // Example: 987 matching pixels out of 1,000 gives 0.987, which HALF_UP rounds to 0.99.
        return BigDecimal(num).setScale(2, RoundingMode.HALF_UP).toDouble()
    }


    private fun getPixels(bitmap: Bitmap): IntArray {
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        return pixels
    }
}
