/*
 * Divides the display's pixel size by its density and truncates the result; e.g. 1080 px at
 * density 2.75 gives 392 dp.
 */
package com.norbelia.total.utils

import android.app.Activity

/** The size an ad view may take: the activity's window, in dp. */
object AdSizeUtils {
    fun getWidth(activity: Activity): Int {
        val metrics = activity.resources.displayMetrics
        return (metrics.widthPixels / metrics.density).toInt()
    }

    fun getHeight(activity: Activity): Int {
        val metrics = activity.resources.displayMetrics
        return (metrics.heightPixels / metrics.density).toInt()
    }
}
