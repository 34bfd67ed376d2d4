package control

import ad.AdHelper
import android.app.Activity

object AdSwitch {
    fun isEnabled(): Boolean = AdHelper.isAdEnabled()

    /** After a full-screen ad on the way out closes, the activity ends. */
    fun finishAd(activity: Activity) {
        activity.finish()
    }
}
