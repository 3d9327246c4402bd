// Stand-in for ML Kit's com.google.mlkit.vision.common.InputImage (ML Kit is not served here): the pixels of a
// camera frame or a picked image, as ARGB ints, for the barcode stand-in to read.
package com.google.mlkit.vision.common

import android.content.Context
import android.graphics.BitmapFactory
import android.media.Image
import android.net.Uri
import java.io.IOException

class InputImage private constructor(val width: Int, val height: Int, val pixels: IntArray) {

    companion object {
        /** A YUV_420_888 camera frame: its luminance plane becomes grey pixels. */
        @JvmStatic
        fun fromMediaImage(image: Image, rotationDegrees: Int): InputImage {
            val plane = image.planes[0]
            val buffer = plane.buffer.duplicate()
            val width = image.width
            val height = image.height
            val pixels = IntArray(width * height)
            for (y in 0 until height) {
                for (x in 0 until width) {
                    val l = buffer.get(y * plane.rowStride + x * plane.pixelStride).toInt() and 0xff
                    pixels[y * width + x] = (0xff shl 24) or (l shl 16) or (l shl 8) or l
                }
            }
            return InputImage(width, height, pixels)
        }

        /** An image file; throws IOException when it cannot be read or decoded. */
        @JvmStatic
        @Throws(IOException::class)
        fun fromFilePath(context: Context, uri: Uri): InputImage {
            val bitmap = context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
                ?: throw IOException("Cannot decode $uri")
            val pixels = IntArray(bitmap.width * bitmap.height)
            bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
            return InputImage(bitmap.width, bitmap.height, pixels)
        }
    }
}
