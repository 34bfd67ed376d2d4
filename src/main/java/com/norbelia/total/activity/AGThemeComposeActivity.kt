/*
 * Shows the theme screen, and on entry shows a warning dialog until the user confirms it once. A
 * boolean under "theme_warn" in the default MMKV store records that confirmation. The screen
 * receives a login launcher whose success callback marks the login view model as logged in and
 * whose failure callback shows a toast.
 */
package com.norbelia.total.activity

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import com.norbelia.total.bean.AGV2UserInfo
import com.norbelia.total.bean.LoginFailedStatus
import com.norbelia.total.utils.LoginUtils
import com.norbelia.total.viewmodel.AGLoginViewModel
import com.norbelia.total.viewmodel.ThemeViewModel
import com.tencent.mmkv.MMKV
import dialog.CommonDialogHelper
import resources.R
import toast.ToastUtils
import theme.AGThemeScreen

class AGThemeComposeActivity : ThemeActivityBase() {
    val themeViewModel by viewModels<ThemeViewModel>()
    val loginViewModel by viewModels<AGLoginViewModel>()
    /**
     * Registered as a property initializer so it exists before the activity starts, then passed to
     * the screen, which launches it.
     */
    val loginLauncher = LoginUtils.registerLoginLauncher(
        this,
        onLoginSuccess = { userInfo ->
            onLoginSuccess(userInfo)
        },
        onLoginFailedStatus = { status ->
            onLoginFailed(status)
        }
    )
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val mmkv = MMKV.defaultMMKV()
        // The default of true means the dialog appears until disableThemeWarning writes false, and
        // only the positive action does that.
        val themeWarn = mmkv.getBoolean("theme_warn", true)
        if (themeWarn) {
            CommonDialogHelper.showDialog(
                context = this,
                title = getString(R.string.agree_protect_u1),
                message = getString(R.string.progress_a1),
                positiveAction = {
                    disableThemeWarning()
                }
            )
        }
        setContent {
            AGThemeScreen(
                themeViewModel = themeViewModel,
                loginLauncher = loginLauncher,
                activity = this,
            )
        }
    }

    private fun onLoginSuccess(userInfo: AGV2UserInfo) {
        // The returned user info is not used here; only the login flag changes.
        loginViewModel.mIsLogin.value = true
    }

    private fun onLoginFailed(status: LoginFailedStatus) {
        ToastUtils.showRes(R.string.ag_login_failed)
    }

    private fun disableThemeWarning() {
        // Writes the same key that onCreate reads, so later launches skip the dialog.
        MMKV.defaultMMKV().encode("theme_warn", false)
    }
}
