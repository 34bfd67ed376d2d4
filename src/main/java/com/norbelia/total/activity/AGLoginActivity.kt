/*
 * Finishes with RESULT_OK and the logged-in user under the "user_info" extra as soon as a user is
 * known. That user can come from the user view model's live data, checked again on each onStart.
 * It can also come from an AGV2UserInfo event on the EventBus, after the integral view model's
 * merge2V2 step, or from binding a third-party account. The activity registers with the default
 * EventBus in onCreate and unregisters in onDestroy, so its three @Subscribe methods run on the
 * main thread only in between. Activity results are logged and passed to
 * Tencent.onActivityResultData.
 */
package com.norbelia.total.activity

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed
import app.account.AGMainLoginScreen
import com.norbelia.total.bean.AGV2UserInfo
import com.norbelia.total.bean.ActionBarAndStatusBar
import com.norbelia.total.bean.SignOut
import com.norbelia.total.bean.ThirdParty
import com.norbelia.total.utils.LogUtils
import com.norbelia.total.utils.LoginUtils
import com.norbelia.total.viewmodel.AGIntegralViewModel
import com.norbelia.total.viewmodel.AGThirdPartyViewModel
import com.norbelia.total.viewmodel.AGUserViewModel
import com.tencent.tauth.Tencent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.ThreadMode

class AGLoginActivity : LoginActivityHilt() {
    private val userViewModelHolder = viewModels<AGUserViewModel>()
    private val integralViewModelHolder = viewModels<AGIntegralViewModel>()
    private val thirdPartyViewModelHolder = viewModels<AGThirdPartyViewModel>()

    val thirdPartyViewModel: AGThirdPartyViewModel
        get() = thirdPartyViewModelHolder.value

    private val tag: String = "AGLoginActivity"

    val userViewModel: AGUserViewModel
        get() = userViewModelHolder.value

    val integralViewModel: AGIntegralViewModel
        get() = integralViewModelHolder.value

    /**
     * Every path that reaches a user ends here. A bind that yields no AGV2UserInfo finishes
     * without setting a result.
     */
    fun setResultAndFinish(info: AGV2UserInfo) {
        val data = Intent().apply {
            putExtra("user_info", info)
        }
        setResult(RESULT_OK, data)
        finish()
    }

    override fun getActionBarAndStatusBar(): ActionBarAndStatusBar {
        return ActionBarAndStatusBar.FullScreen
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun loginAndFinish(event: AGV2UserInfo) {
        // The result is set only inside the callback given to merge2V2, so finishing waits for
        // that step.
        integralViewModel.merge2V2 {
            setResultAndFinish(event)
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        LogUtils.logDebugWithTag(tag, "onActivityResult requestCode:$requestCode resultCode:$resultCode data:$data")
        Tencent.onActivityResultData(requestCode, resultCode, data, null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            // onLoginSuccess only asks for the user info again. The screen closes when the live
            // data observed in loadUserInfo delivers a non-null user.
            AGMainLoginScreen(thirdPartyViewModel, this, onLoginSuccess = {
                userViewModel.getUserInfo()
            })
        }
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSignOut(event: SignOut) {
        // If this updates userLiveData, initData still finishes only on a non-null user.
        userViewModel.refreshUserInfo()
    }


    override fun onStart() {
        super.onStart()
        // Runs on every start, so coming back from another screen checks the user again.
        loadUserInfo()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWechatNeedBindPhone(event: ThirdParty) {
        LogUtils.logDebugWithTag(tag, "onWechatNeedBindPhone $event")
        // A bound account comes back as the logged-in user, the screen's result. The sheet waits
        // until this screen is in front again (WeChat answers while it is stopped).
        lifecycleScope.launch { withResumed {
            LoginUtils.bindThirdParty(this@AGLoginActivity, event) { data ->
                if (data is AGV2UserInfo) setResultAndFinish(data) else finish()
            }
        } }
    }

    private fun loadUserInfo() {
        thirdPartyViewModel.initOneKeyLogin(this, this)

        // Observers left from an earlier onStart are removed first. Each start then leaves a
        // single observer for this activity, and initData runs once per update.
        userViewModel.userLiveData.removeObservers(this)
        userViewModel.userLiveData.observe(this) { userInfo ->
            initData(this, userInfo)
        }

        // Requested after the observer is attached, so the answer reaches initData.
        userViewModel.getUserInfo()
    }

    /**
     * A null user leaves the screen open.
     */
    private fun initData(activity: AGLoginActivity, info: AGV2UserInfo?) {
        LogUtils.logDebugWithTag(activity.tag, "AGLoginActivity initData $info")
        info?.let { activity.setResultAndFinish(it) }
    }
}
