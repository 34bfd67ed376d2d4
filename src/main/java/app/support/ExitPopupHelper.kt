/*
 * Makes a fresh XPopup builder on every call and shows a new ExitPopupWindow over the given
 * activity, passing null as its second argument.
 */
package app.support

import androidx.fragment.app.FragmentActivity
import com.lxj.xpopup.XPopup
import com.norbelia.total.popup.ExitPopupWindow

/**
 * What back on the main screen shows: the exit popup (feedback, settings, rate, privacy, exit).
 */
object ExitPopupHelper {
    fun show(activity: FragmentActivity) {
        XPopup.Builder(activity).asCustom(ExitPopupWindow(activity, null)).show()
    }
}
