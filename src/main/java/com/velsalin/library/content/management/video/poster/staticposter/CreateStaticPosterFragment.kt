package com.velsalin.library.content.management.video.poster.staticposter

import android.util.Log
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

/**
 * 32-character lowercase hex MD5 of the UTF-8 bytes; null if MD5 is unavailable.
 */
fun calculateMD5(str: String): String?  {
    return try {
        val md5 = MessageDigest.getInstance("MD5")
        val messageDigest = md5.digest(str.toByteArray())
        val stringBuilder = StringBuilder()
        for (byte in messageDigest) {
            // Masking with 0xFF stops negative bytes printing sign-extended.
            val hex = String.format("%02x", byte.toInt() and 0xFF)
            stringBuilder.append(hex)
        }
        Log.d("CreateStaticPosterFragment", "calculateMD5: $stringBuilder")
        stringBuilder.toString()
    } catch (e: NoSuchAlgorithmException) {
        e.printStackTrace()
        null
    }
}
