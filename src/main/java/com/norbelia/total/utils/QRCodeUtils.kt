package com.norbelia.total.utils

import android.graphics.Bitmap
import com.google.zxing.BarcodeFormat
import com.google.zxing.WriterException
import com.google.zxing.common.BitMatrix
import com.google.zxing.qrcode.QRCodeWriter

object QRCodeUtils {

    /**
     * Width and height are in dp, not px. For example, 200 dp at density 2.0 gives a 400×400 px
     * bitmap.
     */
    fun createQrCode(text: String, width: Int = 200, height: Int = 200): Bitmap? {
        val widthP = ScreenUtils.dpToPx(width)
        val heightP = ScreenUtils.dpToPx(height)
        val matrix: BitMatrix
        val writer = QRCodeWriter()
        try {
            matrix = writer.encode(text, BarcodeFormat.QR_CODE, widthP, heightP)
            val bitmap = Bitmap.createBitmap(widthP, heightP, Bitmap.Config.RGB_565)
            for (x in 0 until widthP) {
                for (y in 0 until heightP) {
                    // Sets opaque black where the matrix is true and white elsewhere.
                    bitmap.setPixel(x, y, if (matrix.get(x, y)) -0x1000000 else -0x1)
                }
            }
            return bitmap
        } catch (e: WriterException) {
            e.printStackTrace()
        }
        // Reached only after the caught exception type.
        return null
    }

}
