/*
 * Wraps XXPermissions' request in an interceptor that first explains the request in a DialogX
 * message dialog with OK and Cancel buttons. Its text comes either from the constructor strings or
 * from string resource ids resolved against the requesting activity.
 */
package permission

import android.app.Activity
import androidx.annotation.StringRes
import com.hjq.permissions.IPermissionInterceptor
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.kongzue.dialogx.dialogs.MessageDialog

/**
 * Tells the user why the app asks before the system asks: a dialog with the reason, then the
 * request. Without a reason, or when everything is already granted, it asks at once.
 */
class PermissionRationale(
    private val title: String? = null,
    private val message: String? = null,
) : IPermissionInterceptor {

    /**
     * Zero means no resource was given. The resource constructor leaves both strings null, so
     * these ids are then the only source.
     */
    private var titleRes = 0
    private var messageRes = 0

    constructor(@StringRes title: Int, @StringRes message: Int) : this() {
        titleRes = title
        messageRes = message
    }

    override fun launchPermissionRequest(
        activity: Activity,
        allPermissions: MutableList<String>,
        callback: OnPermissionCallback?,
    ) {
        // A given string wins over a resource id. When both are missing, the title or message
        // stays null.
        val title = title ?: titleRes.takeIf { it != 0 }?.let(activity::getString)
        val message = message ?: messageRes.takeIf { it != 0 }?.let(activity::getString)
        if (message == null || XXPermissions.isGranted(activity, *allPermissions.toTypedArray())) {
            ask(activity, allPermissions, callback)
            return
        }
        MessageDialog.show(title, message, activity.getString(android.R.string.ok), activity.getString(android.R.string.cancel))
            .setOkButton { _, _ ->
                ask(activity, allPermissions, callback)
                false
            }
            .setCancelButton { _, _ ->
                callback?.onDenied(allPermissions, false)
                false
            }
    }

    private fun ask(activity: Activity, permissions: MutableList<String>, callback: OnPermissionCallback?) =
        super.launchPermissionRequest(activity, permissions, callback)
}
