package dialog

import android.app.Activity
import android.content.Context
import callback.DialogActionListener
import com.kongzue.dialogx.dialogs.MessageDialog
import com.kongzue.dialogx.interfaces.DialogLifecycleCallback
import com.norbelia.flashlight.R

/**
 * The app's message and confirm dialogs (DialogX MessageDialog). In the confirm forms every way
 * out other than the OK button (cancel button, back, outside tap) counts as cancel.
 */
object CommonDialogHelper {

    /** A message with a single OK button. */
    fun showMessageDialog(context: Context, title: CharSequence, message: CharSequence) =
        showMessageDialog(context, 0, title, message)

    fun showMessageDialog(context: Context, iconResId: Int, title: CharSequence, message: CharSequence) {
        val dialog = MessageDialog.build()
            .setTitle(title)
            .setMessage(message)
            .setOkButton(context.getString(R.string.ok))
        if (iconResId != 0) dialog.setTitleIcon(iconResId)
        show(context, dialog)
    }

    /** OK runs positiveAction; cancel only closes. */
    fun showDialog(
        context: Context,
        title: CharSequence,
        message: CharSequence,
        positiveAction: () -> Unit
    ) = showConfirmDialog(context, 0, title, message, context.getString(R.string.ok), positiveAction)

    fun showDialog(
        context: Context,
        icon: Int,
        title: CharSequence,
        content: CharSequence,
        confirmCallback: DialogActionListener
    ) = showConfirmDialog(
        context, icon, title, content, context.getString(R.string.ok),
        onConfirm = { confirmCallback.onConfirm() },
        onCancel = { confirmCallback.onCancel() }
    )

    /**
     * OK runs onConfirm. Leaving the dialog any other way runs onCancel and then onDismiss.
     */
    fun showConfirmDialog(
        activity: Context,
        iconResId: Int,
        title: CharSequence,
        message: CharSequence,
        okText: CharSequence,
        onConfirm: () -> Unit,
        onCancel: () -> Unit = {},
        onDismiss: () -> Unit = {}
    ) {
        var confirmed = false
        val dialog = MessageDialog.build()
            .setTitle(title)
            .setMessage(message)
            .setOkButton(okText) { _, _ ->
                confirmed = true
                onConfirm()
                false
            }
            .setCancelButton(activity.getString(R.string.cancel))
            .setDialogLifecycleCallback(object : DialogLifecycleCallback<MessageDialog>() {
                override fun onDismiss(dialog: MessageDialog) {
                    if (!confirmed) {
                        onCancel()
                        onDismiss()
                    }
                }
            })
        if (iconResId != 0) dialog.setTitleIcon(iconResId)
        show(activity, dialog)
    }

    private fun show(context: Context, dialog: MessageDialog) {
        if (context is Activity) dialog.show(context) else dialog.show()
    }
}
