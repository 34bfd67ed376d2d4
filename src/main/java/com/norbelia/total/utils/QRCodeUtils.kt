/*
 * Encodes text as a black-and-white QR code bitmap whose size is given in dp and turned into
 * pixels. It returns null when encoding fails.
 */
package com.norbelia.total.utils

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.WriterException
import com.google.zxing.common.BitMatrix
import com.google.zxing.qrcode.QRCodeWriter

object QRCodeUtils {

    fun createQrCode(text: String, width: Int = 200, height: Int = 200): Bitmap? {
        // The app context's density sets the pixel size. For example, 200 dp at density 2.0 gives
        // 200 × 2 + 0.5 = 400.5, truncated to 400 px.
        val widthPx = ScreenUtils.dpToPx(width)
        val heightPx = ScreenUtils.dpToPx(height)
        val matrix: BitMatrix
        val writer = QRCodeWriter()
        try {
            matrix = writer.encode(text, BarcodeFormat.QR_CODE, widthPx, heightPx)
            val bitmap = Bitmap.createBitmap(widthPx, heightPx, Bitmap.Config.RGB_565)
            for (x in 0 until widthPx) {
                for (y in 0 until heightPx) {
                    // Each set matrix cell becomes a black pixel and every other cell a white one.
                    // RGB_565 has no alpha channel, which these two opaque colors do not need.
                    bitmap.setPixel(x, y, if (matrix.get(x, y)) Color.BLACK else Color.WHITE)
                }
            }
            return bitmap
        } catch (e: WriterException) {
            e.printStackTrace()
        }
        return null
    }

}
