/*
 * Turns the torch on and off for the camera light source. The camera id is looked up on first use
 * and then kept. Both enable and disable go through setTorch, which does nothing when no camera
 * has a flash and logs, rather than throws, when the camera service refuses.
 */
package app.camera

import android.content.Context
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.util.Log

/**
 * The camera's torch as the light, through CameraManager.setTorchMode on the first camera that has
 * a flash.
 */
class FlashlightFeature(context: Context) : CameraFeature(context) {

    private val cameraManager = context.getSystemService(Context.CAMERA_SERVICE) as CameraManager

    /**
     * The getter caches only a found id. A null result is not stored, so the next call searches
     * again.
     */
    private var cameraId: String? = null
        get() = field ?: findFlashCamera().also { field = it }

    private fun findFlashCamera(): String? = try {
        cameraManager.cameraIdList.firstOrNull {
            // The == true check treats a missing FLASH_INFO_AVAILABLE value as no flash.
            cameraManager.getCameraCharacteristics(it).get(CameraCharacteristics.FLASH_INFO_AVAILABLE) == true
        }
    } catch (e: CameraAccessException) {
        null
    }

    override fun enableFlashlight() {
        setTorch(true)
    }

    override fun disableFlashlight() {
        setTorch(false)
    }

    private fun setTorch(on: Boolean) {
        // Without a flash camera, both on and off are silently ignored.
        val id = cameraId ?: return
        try {
            cameraManager.setTorchMode(id, on)
        } catch (e: CameraAccessException) {
            // Failures are logged with the requested state, and the caller is never told.
            Log.w("FlashlightFeature", "setTorchMode($on) failed: ${e.message}")
        } catch (e: IllegalArgumentException) {
            Log.w("FlashlightFeature", "setTorchMode($on) failed: ${e.message}")
        }
    }
}
