package dialog

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import com.norbelia.total.R
import com.norbelia.total.utils.IntegralStore

/** The dialogs of buying gifts with points. */
object IntegralDialog {

    /** Tells the user that the order costs more points than their balance. */
    @JvmStatic
    fun showInsufficientIntegral(activity: Activity, price: Long) {
        AlertDialog.Builder(activity)
            .setTitle(R.string.points_insufficient_title)
            .setMessage(
                activity.getString(R.string.points_insufficient_balance, price, IntegralStore.getIntegral())
            )
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }
}
