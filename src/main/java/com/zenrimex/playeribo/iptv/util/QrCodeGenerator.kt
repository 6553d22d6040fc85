package com.zenrimex.playeribo.iptv.util

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter

/** QR codes for the activation screens, drawn black on white so any phone camera reads them. */
object QrCodeGenerator {

    /**
     * The size is used for both width and height. ZXing widens the matrix when the size is below
     * the code's minimum, so the bitmap takes the matrix's own size.
     */
    fun create(text: String, size: Int): Bitmap {
        // A one-module quiet zone: the screens already frame the code on a white surface.
        val matrix = QRCodeWriter().encode(
            text, BarcodeFormat.QR_CODE, size, size, mapOf(EncodeHintType.MARGIN to 1)
        )
        val width = matrix.width
        val height = matrix.height
        // Pixels are row-major: index i is column i % width and row i / width.
        val pixels = IntArray(width * height) { i ->
            if (matrix.get(i % width, i / width)) Color.BLACK else Color.WHITE
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
    }
}
