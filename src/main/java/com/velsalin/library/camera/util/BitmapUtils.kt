/*
 * Downscales images behind content Uris. A bounds-only decode reads the dimensions,
 * calculateInSampleSize picks a power-of-two factor, and a second decode loads the reduced bitmap.
 * The bitmap is then compressed into an output Uri. Uri.compressTo returns the source Uri when the
 * image already fits the request or any step fails.
 */
package com.velsalin.library.camera.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapFactory.Options
import android.net.Uri
import android.util.Size

fun Uri.compressTo(
    context: Context,
    output: Uri,
    request: Size,
    format: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG,
    quality: Int = 80
): Uri {
    // A thrown exception or a failed compress makes this yield null, so the caller gets the
    // original Uri back.
    return runCatching {
        val options = requireNotNull(decodeBitmapOptions(this, context))
        // already small enough: keep the source as it is
        if (options.outWidth <= request.width && options.outHeight <= request.height) {
            this
        } else {
            val bitmap = requireNotNull(decodeToBitmap(context, options, request))
            if (bitmap.compressTo(context, output, format, quality)) output else null
        }
    }
        .getOrNull() ?: this
}

fun Uri.decodeToBitmap(
    context: Context,
    request: Size
): Bitmap? {
    return decodeBitmapOptions(this, context)?.let { options ->
        decodeToBitmap(context, options, request)
    }
}

private fun decodeBitmapOptions(
    uri: Uri,
    context: Context
): Options? {
    return context.contentResolver.openInputStream(uri)?.use {
        Options().apply {
            // just decode bounds
            inJustDecodeBounds = true

            // With inJustDecodeBounds set, decodeStream returns no bitmap but fills outWidth and
            // outHeight.
            BitmapFactory.decodeStream(it, null, this)

            // decode already
            inJustDecodeBounds = false
        }
    }
}

fun Uri.decodeToBitmap(
    context: Context,
    options: Options,
    request: Size
): Bitmap? {
    options.inSampleSize = calculateInSampleSize(
        options,
        request.width,
        request.height
    )

    // Reset here too, in case the given options still ask for bounds only.
    options.inJustDecodeBounds = false

    return context.contentResolver.openInputStream(this)?.use {
        BitmapFactory.decodeStream(it, null, options)
    }
}

fun calculateInSampleSize(
    options: Options,
    reqWidth: Int,
    reqHeight: Int
): Int {
    var inSampleSize = 1
    val height: Int = options.outHeight
    val width: Int = options.outWidth

    if (height > reqHeight || width > reqWidth) {
        val halfHeight: Int = height / 2
        val halfWidth: Int = width / 2

        // E.g. a 4000x3000 source with a 1000x750 request halves to 2000x1500, and the factor
        // grows 1→2→4 until 1500/4 < 750, so 4 decodes to 1000x750, never below the request.
        while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
            inSampleSize *= 2
        }
    }

    return inSampleSize
}

private fun Bitmap.compressTo(
    context: Context,
    output: Uri,
    format: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG,
    quality: Int = 80
): Boolean {
    // Returns false when the output stream cannot be opened.
    return context.contentResolver.openOutputStream(output)?.use {
        compress(format, quality, it)
    } ?: false
}
