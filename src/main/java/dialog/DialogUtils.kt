package dialog

import android.app.Activity
import com.norbelia.total.R

/** The feedback form's confirmations; only OK runs the action. */
object DialogUtils {

    /** Removing one uploaded image or video. */
    fun showDeleteDialog(activity: Activity, onConfirm: () -> Unit) =
        CommonDialogHelper.showConfirmDialog(
            activity, 0,
            activity.getString(R.string.feedback_delete_title),
            activity.getString(R.string.feedback_delete_message),
            activity.getString(R.string.feedback_delete_ok),
            onConfirm
        )

    /**
     * Leaving the form: the title names a feedback ([isDefaultTitle]) or the request the form was
     * opened for; the message says what is lost, the uploaded files only ([filesOnly]) or the text
     * typed (and files).
     */
    fun showLeaveDialog(activity: Activity, isDefaultTitle: Boolean, filesOnly: Boolean, onConfirm: () -> Unit) =
        CommonDialogHelper.showConfirmDialog(
            activity, 0,
            activity.getString(if (isDefaultTitle) R.string.feedback_leave_title else R.string.feedback_leave_title_other),
            activity.getString(if (filesOnly) R.string.feedback_leave_files else R.string.feedback_leave_text),
            activity.getString(R.string.feedback_leave_ok),
            onConfirm
        )
}
