package dialog

import android.app.Activity
import com.norbelia.flashlight.R

/** A plain "are you sure" dialog; only OK runs the action. */
object ConfirmDialog {
    fun show(activity: Activity, onConfirm: () -> Unit) {
        CommonDialogHelper.showConfirmDialog(
            activity,
            0,
            activity.getString(R.string.confirm_dialog_title),
            activity.getString(R.string.confirm_dialog_message),
            activity.getString(R.string.ok),
            onConfirm
        )
    }
}
