// Stand-in for ML Kit's barcode scanner (ML Kit is not served here): hands the image to the served zxing core
// (QR codes) and returns what it decodes; an image without a code gives an empty list.
package com.google.mlkit.vision.barcode

import com.google.android.gms.tasks.Task
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.common.InputImage
import com.google.zxing.BinaryBitmap
import com.google.zxing.NotFoundException
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader

class BarcodeScanner internal constructor() {

    fun process(image: InputImage): Task<List<Barcode>> = try {
        val source = RGBLuminanceSource(image.width, image.height, image.pixels)
        val result = QRCodeReader().decode(BinaryBitmap(HybridBinarizer(source)))
        Task.success(listOf(Barcode(result.text)))
    } catch (e: NotFoundException) {
        Task.success(emptyList())
    } catch (e: Exception) {
        Task.failure(e)
    }

    /** The stand-in holds no detector, so there is nothing to release. */
    fun close() = Unit
}
