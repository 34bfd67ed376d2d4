package com.norbelia.total.utils

import android.graphics.Bitmap

object QRCodeUtils {

    /**
     * Width and height are in dp, not px. For example, 200 dp at density 2.0 gives a 400×400 px
     * bitmap.
     */
    fun createQrCode(text: String, width: Int = 200, height: Int = 200): Bitmap? {
        val widthP = ScreenUtils.dpToPx(width)
        val heightP = ScreenUtils.dpToPx(height)
        val matrix: ni.b_2
        val writer = dj.b_2()
        try {
            matrix = writer.a(text, hi.a_2.QR_CODE, widthP, heightP)
            val bitmap = Bitmap.createBitmap(widthP, heightP, Bitmap.Config.RGB_565)
            for (x in 0 until widthP) {
                for (y in 0 until heightP) {
                    // Sets opaque black where the matrix is true and white elsewhere.
                    bitmap.setPixel(x, y, if (matrix.e(x, y)) -0x1000000 else -0x1)
                }
            }
            return bitmap
        } catch (e: hi.s_2) {
            e.printStackTrace()
        }
        // Reached only after the caught exception type.
        return null
    }

}
