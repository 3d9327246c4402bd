// Stand-in for ML Kit's com.google.mlkit.vision.barcode.common.Barcode (ML Kit is not served here): the decoded
// text of a code and its value type (URL when the text is an http(s) address, as ML Kit classifies it).
package com.google.mlkit.vision.barcode.common

class Barcode(val rawValue: String?) {

    val valueType: Int
        get() = rawValue?.let {
            if (it.startsWith("http://", true) || it.startsWith("https://", true)) TYPE_URL else TYPE_TEXT
        } ?: TYPE_UNKNOWN

    companion object {
        const val TYPE_UNKNOWN = 0
        const val TYPE_TEXT = 7
        const val TYPE_URL = 8
    }
}
