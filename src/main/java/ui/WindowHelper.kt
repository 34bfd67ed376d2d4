/*
 * Hides the IME through WindowCompat's insets controller; pass the activity whose window will host
 * the popup.
 */
package ui

import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat

object WindowHelper {
    /** Readies the window for a popup over it: the soft keyboard goes away. */
    fun setup(activity: AppCompatActivity) {
        WindowCompat.getInsetsController(activity.window, activity.window.decorView)
            .hide(WindowInsetsCompat.Type.ime())
    }
}
