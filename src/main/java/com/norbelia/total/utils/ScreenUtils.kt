/*
 * Converts between dp and px using the display density, which is read fresh from the window
 * manager on every call.
 */
package com.norbelia.total.utils

import android.content.Context
import android.util.DisplayMetrics
import android.view.WindowManager
import app.ids.AppContext

object ScreenUtils {

    fun dpToPx(dpValue: Int): Int {
        return dpToPx(
            AppContext.getContext(),
            dpValue
        )
    }

    fun dpToPx(context: Context, dpValue: Int): Int {
        return dpToPxFloat(context, dpValue).toInt()
    }

    /**
     * Adding 0.5 makes the later toInt round to the nearest value. For example, 3 dp at density
     * 2.75 gives 8.25 + 0.5 = 8.75, which becomes 8 px.
     */
    fun dpToPxFloat(context: Context, dpValue: Int): Float {
        return dpValue * getDensity(context) + 0.5f
    }

    fun getDensity(context: Context): Float {
        return getDisplayMetrics(context).density
    }

    fun getDisplayMetrics(context: Context): DisplayMetrics {
        val windowManager: WindowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        return displayMetrics
    }

    fun pxToDp(context: Context, pxValue: Int): Int {
        // This rounds the same way in reverse: 100 px at density 3.0 gives 33.33 + 0.5, which
        // becomes 33 dp.
        return (pxValue / getDensity(context) + 0.5f).toInt()
    }

}
