/*
 * Colours an activity's status bar from a colour resource and picks light or dark icons so they
 * stand out against it.
 */
package com.norbelia.total.utils

import android.app.Activity
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsControllerCompat

object StatusBarUtils {
    /** Paints the status bar [colorRes]; its icons are white on a dark colour ([darkColor]). */
    @JvmStatic
    fun setStatusBarColor(activity: Activity, darkColor: Boolean, @ColorRes colorRes: Int) {
        val window = activity.window
        @Suppress("DEPRECATION")
        window.statusBarColor = ContextCompat.getColor(activity, colorRes)
        // A light status bar appearance means dark icons, hence the negation: darkColor true gives
        // white icons.
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = !darkColor
    }
}
