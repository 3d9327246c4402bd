/*
 * Computes MD5, SHA-1 and SHA-256 digests of UTF-8 strings or raw bytes and renders them as hex.
 * Each hash helper fetches a new MessageDigest and digests the bytes. The hex variants then pass
 * the result through the encodeHex chain, which picks the lowercase or uppercase digit table and
 * writes two characters per byte.
 */
package com.zendevia.oto.common.util

import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

import kotlin.text.Charsets

internal fun md5Hex(data: String): String = encodeHexString(md5(data.bytesUtf8()))

internal fun md5(data: ByteArray): ByteArray = getMessageDigest(HashAlgorithms.MD5).digest(data)

internal fun sha1Hex(data: String): String = encodeHexString(sha1(data.bytesUtf8()))

internal fun sha1(data: ByteArray): ByteArray = getMessageDigest(HashAlgorithms.SHA1).digest(data)

internal fun sha256Hex(data: String): String = encodeHexString(sha256(data.bytesUtf8()))

internal fun sha256(data: ByteArray): ByteArray = getMessageDigest(HashAlgorithms.SHA256).digest(data)

private fun String.bytesUtf8(): ByteArray = toByteArray(Charsets.UTF_8)

private fun encodeHexString(data: ByteArray, toLowerCase: Boolean = true): String {
    return String(encodeHex(data, toLowerCase))
}

@Suppress("MagicNumber")
private fun encodeHex(data: ByteArray, toLowerCase: Boolean = true): CharArray {
    return encodeHex(data, if (toLowerCase) DIGITS_LOWER else DIGITS_UPPER)
}

@Suppress("MagicNumber")
private fun encodeHex(data: ByteArray, toDigits: CharArray): CharArray {
    val l = data.size
    // There are two hex characters per byte, so a 16-byte MD5 digest yields 32 characters.
    val out = CharArray(l shl 1)
    encodeHex(data, 0, l, toDigits, out, 0)
    return out
}

@Suppress("MagicNumber")
private fun encodeHex(
    data: ByteArray,
    dataOffset: Int,
    dataLen: Int,
    toDigits: CharArray,
    out: CharArray,
    outOffset: Int
) {
    var j = outOffset

    var i = dataOffset
    while (i < dataOffset + dataLen) {
        // The mask removes sign extension: byte 0xAB becomes the int -85, masking with 0xF0 gives
        // 0xA0, and shifting gives 10, which is 'a'; the low nibble then yields 'b'.
        out[j++] = toDigits[(0xF0 and data[i].toInt()).ushr(4)]
        out[j++] = toDigits[0x0F and data[i].toInt()]
        i++
    }
}

private val DIGITS_LOWER: CharArray = charArrayOf(
    '0',
    '1',
    '2',
    '3',
    '4',
    '5',
    '6',
    '7',
    '8',
    '9',
    'a',
    'b',
    'c',
    'd',
    'e',
    'f'
)
private val DIGITS_UPPER: CharArray = charArrayOf(
    '0',
    '1',
    '2',
    '3',
    '4',
    '5',
    '6',
    '7',
    '8',
    '9',
    'A',
    'B',
    'C',
    'D',
    'E',
    'F'
)

private object HashAlgorithms {
    const val MD5 = "MD5"
    const val SHA1 = "SHA-1"
    const val SHA256 = "SHA-256"
}

private fun getMessageDigest(algorithm: String): MessageDigest {
    return try {
        MessageDigest.getInstance(algorithm)
    } catch (e: NoSuchAlgorithmException) {
        // An unknown algorithm name surfaces as an unchecked IllegalArgumentException instead of
        // the checked NoSuchAlgorithmException.
        throw IllegalArgumentException("No such algorithm: $algorithm")
    }
}
