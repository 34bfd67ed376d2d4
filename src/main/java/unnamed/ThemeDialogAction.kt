package unnamed

import android.content.Context

import com.norbelia.total.activity.AGThemeComposeActivity
import com.norbelia.total.bean.ThemeModel
import com.norbelia.total.utils.VipUtils

import kn.v_2

import app.ids.StringIds
class ThemeDialogAction(
    private val activity: AGThemeComposeActivity,
    private val launcherAndLoginSuccess: v_2,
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

    override fun invoke() {
        showThemeDialog()
    }
}
