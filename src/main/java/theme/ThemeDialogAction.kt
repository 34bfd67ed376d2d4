/*
 * Runs when a theme cell is tapped. It passes the activity, the launcher-and-callbacks Triple and
 * a VIP message read from resources to VipUtils.checkVipAndRun, with a ThemeChangeAction for this
 * cell's theme as the success step.
 */
package theme

import android.content.Context

import com.norbelia.total.activity.AGThemeComposeActivity
import com.norbelia.total.bean.ThemeModel
import com.norbelia.total.utils.VipUtils

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import com.norbelia.total.bean.AGV2UserInfo
import com.norbelia.total.bean.LoginFailedStatus

import app.ids.StringIds
class ThemeDialogAction(
    private val activity: AGThemeComposeActivity,
    private val launcherAndLoginSuccess: Triple<ActivityResultLauncher<Intent>, (AGV2UserInfo) -> Unit, (LoginFailedStatus) -> Unit>,
    private val context: Context,
    private val model: ThemeModel
    ) : () -> Unit {
    private fun showThemeDialog() {
        // The theme changes only through onSuccess; this class never invokes ThemeChangeAction
        // itself.
        VipUtils.checkVipAndRun(
            activity, launcherAndLoginSuccess,
            message = context.getString(StringIds.vipMessage),
            onSuccess = ThemeChangeAction(model)
        )
    }

    /**
     * Calling the object is the click handler itself, so ThemeItem receives it directly as
     * onClick.
     */
    override fun invoke() {
        showThemeDialog()
    }
}
