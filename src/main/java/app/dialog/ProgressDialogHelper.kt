/*
 * Wraps DialogX WaitDialog as one shared progress dialog. updateProgress reuses the message stored
 * by the last show, and dismiss closes whichever wait dialog is current.
 */
package app.dialog

import android.app.Activity
import android.content.Context
import com.kongzue.dialogx.dialogs.WaitDialog

/** One progress dialog at a time (DialogX WaitDialog), with a percentage. */
object ProgressDialogHelper {
    private var message: CharSequence = ""

    fun show(context: Context, message: String, cancelable: Boolean) {
        this.message = message
        // A context that is not an Activity is not passed on, and the context-free overload is
        // used instead. Progress always starts at 0.
        val dialog = if (context is Activity) WaitDialog.show(context, message, 0f) else WaitDialog.show(message, 0f)
        dialog.setCancelable(cancelable)
    }

    /** percent: 0..100 */
    fun updateProgress(percent: Int) {
        // The percent is clamped, then scaled to 0..1. For example, 45 becomes 0.45 and 120
        // becomes 1.0.
        WaitDialog.show(message, percent.coerceIn(0, 100) / 100f)
    }

    fun dismiss() {
        WaitDialog.dismiss()
    }
}
