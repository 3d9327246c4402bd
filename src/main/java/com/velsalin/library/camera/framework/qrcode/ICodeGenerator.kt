/*
 * Service contract, found through ARouter, that encodes a string into a QR code Bitmap or null.
 */
package com.velsalin.library.camera.framework.qrcode

import android.graphics.Bitmap

import com.alibaba.android.arouter.facade.template.IProvider

/**
 * encode info to two-dimensional code
 */
interface ICodeGenerator : IProvider {
    fun generateQrCode(data: String): Bitmap?
}
