/*
 * Implements the screen light source for the Feature interface. It needs no set-up or permission,
 * so init and onOpen are empty and checkPermission always returns true. Only level changes do
 * anything.
 */
package app.camera

import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import feature.Feature

/**
 * The screen as the light: each level goes to MainActivity as a brightness percent through the
 * local broadcast action_screen_module, which its ColorChangingBox shows.
 */
class ScreenFeature(
    private val context: Context
) : Feature {

    override fun init() {
    }

    override fun onOpen() {
    }

    override fun onLevel(level: Int) {
        // Levels outside 0..100 are clamped. For example, 150 sends 100 and -5 sends 0.
        val intent = Intent("action_screen_module")
            .putExtra("extra_brightness_percent", level.coerceIn(0, 100))
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
    }

    override fun checkPermission(): Boolean = true
}
