/*
 * Turns text into a 512-pixel square QR bitmap; init does nothing, so generateQrCode needs no
 * setup first.
 */
package com.velsalin.camera.livestream

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.zxing.BarcodeFormat
import com.velsalin.camera.baseui.livestream.RouterConstant
import com.google.zxing.EncodeHintType
import com.google.zxing.WriterException
import com.google.zxing.qrcode.QRCodeWriter

/**
 * The assistant dashboard's QR code (TabletQrFragment): encodes the text with zxing into a square
 * black-on-white bitmap; null when the text cannot be encoded.
 */
@Route(path = RouterConstant.ROUTE_CODEGENERATOR_PROVIDER)
class QrCodeGenerator : com.velsalin.library.camera.framework.qrcode.ICodeGenerator {

    override fun init(context: Context?) {}

    override fun generateQrCode(data: String): Bitmap? {
        val matrix = try {
            // zxing scales the matrix to SIZE by SIZE, so each module spans several pixels, and
            // the MARGIN hint of 1 keeps a one-module white border.
            QRCodeWriter().encode(data, BarcodeFormat.QR_CODE, SIZE, SIZE, mapOf(EncodeHintType.MARGIN to 1))
        } catch (e: WriterException) {
            // Only WriterException becomes null; any other exception from encode reaches the
            // caller.
            return null
        }
        // Row-major fill: index i maps to x = i % width and y = i / width, so on a 512-wide matrix
        // i = 1025 is pixel (1, 2).
        val pixels = IntArray(matrix.width * matrix.height) { i ->
            if (matrix.get(i % matrix.width, i / matrix.width)) Color.BLACK else Color.WHITE
        }
        return Bitmap.createBitmap(pixels, matrix.width, matrix.height, Bitmap.Config.ARGB_8888)
    }

    private companion object {
        const val SIZE = 512
    }
}
