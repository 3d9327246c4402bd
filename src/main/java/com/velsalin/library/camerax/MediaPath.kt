package com.velsalin.library.camerax

import android.content.Context
import android.net.Uri
import android.provider.MediaStore

/**
 * File path of a MediaStore item, or null when the Uri has no row or no path.
 */
fun queryMediaPath(context: Context, uri: Uri): String? =
    context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)
        ?.use { cursor ->
            if (cursor.moveToFirst()) cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)) else null
        }
