/*
 * Base Feature that drives a flashlight whose on and off calls subclasses provide. Opening the
 * feature turns the light on, and each level change switches it at a threshold of 50.
 * checkPermission reports whether CAMERA is granted and, if not, starts a permission request with
 * a rationale interceptor.
 */
package app.camera

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.hjq.permissions.XXPermissions
import feature.Feature
import permission.PermissionRationale

abstract class CameraFeature(
    val context: Context
) : Feature {

    abstract fun enableFlashlight()
    abstract fun disableFlashlight()

    override fun init() {
    }

    override fun onOpen() {
        enableFlashlight()
    }

    /**
     * Levels of 50 or above turn the flashlight on, and below 50 turn it off.
     */
    override fun onLevel(level: Int) {
        if (level >= 50) {
            enableFlashlight()
            return
        }
        disableFlashlight()
    }

    override fun checkPermission(): Boolean {
        return if (
            ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
        ) {
            XXPermissions.with(context)
                .permission(Manifest.permission.CAMERA)
                .interceptor(PermissionRationale())
                .request(null)
            // Returns false at once without waiting for the user's answer, since no callback is
            // passed to request.
            false
        } else {
            true
        }
    }

}
