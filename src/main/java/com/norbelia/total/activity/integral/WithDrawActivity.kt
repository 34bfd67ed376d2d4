/*
 * Hosts the Compose withdraw screen and hands it the view model and the login delegate. Data is
 * refreshed once in onCreate and again after each successful login; a failed login only shows a
 * toast and keeps the screen open.
 */
package com.norbelia.total.activity.integral

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import app.account.WithDrawScreen
import app.ids.ResourceIds
import com.norbelia.total.activity.base.BaseActivity
import com.norbelia.total.bean.AGV2UserInfo
import com.norbelia.total.bean.LoginFailedStatus
import com.norbelia.total.utils.EdgeToEdgeUtils
import com.norbelia.total.utils.LoginUtils
import com.norbelia.total.viewmodel.AGWithdrawViewModel
import toast.ToastUtils

class WithDrawActivity : BaseActivity() {

    val viewModel by viewModels<AGWithdrawViewModel>()

    val statusDelegate = LoginUtils.registerLoginLauncher(
        this,
        onLoginSuccess = ::onUserInfoCallback,
        onLoginFailedStatus = ::onLoginFailedCallback,
    )

    private fun refreshData() {
        viewModel.refresh(this)
    }

    private fun onLoginFailedCallback(msg: LoginFailedStatus) {
        ToastUtils.showToastRes(ResourceIds.loginFailed)
    }

    private fun onUserInfoCallback(it: AGV2UserInfo) {
        refreshData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EdgeToEdgeUtils.applyEdgeToEdge(this)
        setContent {
            // The screen receives statusDelegate, so a login launched with it reports back to
            // onUserInfoCallback or onLoginFailedCallback here.
            WithDrawScreen(this, viewModel, statusDelegate)
        }
        refreshData()
    }
}
