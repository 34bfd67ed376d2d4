/*
 * Maps a LightMainMode to a Feature built with the stored context; only the screen and
 * camera-flashlight modes have implementations.
 */
package app.camera

import android.content.Context
import feature.Feature
import mode.LightMainMode

class FeatureFactory(
    private val context: Context
) {
    fun createFeature(module: LightMainMode): Feature = when (module) {
        LightMainMode.MODULE_SCREEN -> {
            ScreenFeature(context)
        }
        LightMainMode.MODULE_CAMERA_FLASHLIGHT -> {
            FlashlightFeature(context)
        }
        else -> {
            // Other modes throw, naming the mode.
            throw IllegalArgumentException("${module.name} module not implemented")
        }
    }
}
