/*
 * Shows the language screen in Compose and tracks logins started from it. The screen gets the
 * language view model, the login handler and this activity. A successful login sets the login view
 * model's mIsLogin flag to true, and a failed one shows a toast with the login-failed message.
 */
package com.norbelia.total.activity

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import app.account.LanguageScreen
import com.norbelia.total.bean.AGV2UserInfo
import com.norbelia.total.bean.LoginFailedStatus
import com.norbelia.total.utils.LoginUtils
import com.norbelia.total.viewmodel.AGLanguageViewModel
import com.norbelia.total.viewmodel.AGLoginViewModel
import app.ids.ResourceIds
import toast.ToastUtils

class AGLanguageComposeActivity : LanguageComposeActivityHilt() {

    private val languageViewModelHolder = viewModels<AGLanguageViewModel>()
    private val loginViewModelHolder = viewModels<AGLoginViewModel>()

    val languageViewModel: AGLanguageViewModel
        get() = languageViewModelHolder.value

    val loginViewModel: AGLoginViewModel
        get() = loginViewModelHolder.value

    /**
     * Built as a field while the activity object is constructed, so both callbacks are in place
     * before onCreate hands the handler to the screen.
     */
    val loginHandler = LoginUtils.registerLoginLauncher(
        activity = this,
        onLoginSuccess = { info -> markLoggedIn(info) },
        onLoginFailedStatus = { status -> showLoginFailed(status) }
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            LanguageScreen(languageViewModel, loginHandler, this)
        }
    }

    private fun markLoggedIn(info: AGV2UserInfo) {
        loginViewModel.mIsLogin.value = true
    }

    private fun showLoginFailed(status: LoginFailedStatus) {
        ToastUtils.show(ResourceIds.loginFailedMessage)
    }
}
