package dialog

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.norbelia.total.R

/** The dialogs of redeeming VIP with points. */
object ExchangeDialogs {

    /** Tells the user that the choice costs more points than they have. */
    @JvmStatic
    fun showInsufficientPoints(context: Context, points: Long) {
        AlertDialog.Builder(context)
            .setTitle(R.string.points_insufficient_title)
            .setMessage(context.getString(R.string.points_insufficient_message, points))
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    /** Asks before spending points on the named VIP period; onConfirm runs on OK. */
    @JvmStatic
    fun confirmExchange(context: Context, points: Long, text: String, onConfirm: () -> Unit) {
        AlertDialog.Builder(context)
            .setTitle(R.string.exchange_vip)
            .setMessage(context.getString(R.string.points_exchange_confirm_message, text, points))
            .setPositiveButton(android.R.string.ok) { _, _ -> onConfirm() }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }
}
