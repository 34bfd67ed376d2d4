/*
 * Stops the window fitting itself to the system bars, makes both bars transparent and sets the
 * shade of their icons. setup and setupEdgeToEdge are the same call under other names.
 */
package com.norbelia.total.utils

import android.app.Activity
import android.content.res.Configuration
import android.graphics.Color
import androidx.core.view.WindowCompat

/**
 * Draws an activity under transparent system bars; BaseActivity pads the screen's flex view with
 * the bars' insets. lightBars asks for dark bar icons (for a light background).
 */
object EdgeToEdgeUtils {

    /**
     * JvmOverloads gives Java callers a one-argument form, which takes lightBars from the night
     * mode.
     */
    @JvmStatic
    @JvmOverloads
    fun applyEdgeToEdge(activity: Activity, lightBars: Boolean = !isNightMode(activity)) {
        val window = activity.window
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.statusBarColor = Color.TRANSPARENT
        window.navigationBarColor = Color.TRANSPARENT
        WindowCompat.getInsetsController(window, window.decorView).apply {
            isAppearanceLightStatusBars = lightBars
            isAppearanceLightNavigationBars = lightBars
        }
    }

    @JvmStatic
    fun setup(activity: Activity) = applyEdgeToEdge(activity)

    @JvmStatic
    fun setupEdgeToEdge(activity: Activity) = applyEdgeToEdge(activity)

    /**
     * Night only when the night bits say yes; an undefined mode counts as day, which gives dark
     * icons.
     */
    private fun isNightMode(activity: Activity): Boolean =
        activity.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK ==
            Configuration.UI_MODE_NIGHT_YES
}
