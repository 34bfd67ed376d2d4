/*
 * Shows the account screen in Compose: it starts loading app data, shows a loading indicator until
 * appData has a value, then shows AccountScreen with the user ViewModel and two login launchers.
 * From onCreate to onDestroy it is registered on the default EventBus, and it refreshes user info
 * on login and sign-out events.
 */
package com.norbelia.total.activity

import about.SettingIconButton
import app.account.AccountScreen
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import com.norbelia.total.R
import com.norbelia.total.activity.base.BaseActivity
import com.norbelia.total.bean.AGV2UserInfo
import com.norbelia.total.bean.SignOut
import com.norbelia.total.utils.ActivityLauncher
import com.norbelia.total.utils.LoginUtils
import com.norbelia.total.utils.MainPageUtils
import com.norbelia.total.viewmodel.AGUserViewModel
import com.norbelia.total.viewmodel.AGViewModel
import ui.compose.AGBack
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.EventBus
import toast.ToastUtils
import common.LoadingIndicator

class AGAboutComposeActivity : BaseActivity() {

    val appViewModel: AGViewModel by viewModels()
    val userViewModel: AGUserViewModel by viewModels()

    /**
     * Both launchers are created as properties, so they exist when the activity is built, before
     * onCreate. This one reloads user info on success and shows a toast on failure.
     */
    val loginLauncher = LoginUtils.registerLoginLauncher(
        this,
        onLoginSuccess = {
            userViewModel.getUserInfo()
        },
        onLoginFailedStatus = {
            ToastUtils.show(R.string.weidengluzhanghu)
        }
    )

    /**
     * This launcher differs from loginLauncher only on success, where it opens the main page.
     */
    val logoutLauncher = LoginUtils.registerLoginLauncher(
        this,
        onLoginSuccess = {
            MainPageUtils.openMain(this)
        },
        onLoginFailedStatus = {
            ToastUtils.show(R.string.weidengluzhanghu)
        }
    )


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration here is paired with unregistering in onDestroy, so the @Subscribe methods
        // receive events only while the activity exists.
        EventBus.getDefault().register(this)

        appViewModel.loadData()

        setContent {
            AGBack(
                title = R.string.module_settings_top_more_account,
                actions = {
                    SettingIconButton(onClick = {
                        ActivityLauncher.openMoreFunctions(this@AGAboutComposeActivity)
                    })
                },
                content = {
                    val adminParams = appViewModel.appData.value
                    if (adminParams == null) {
                        // This is shown while appData is still null, before loadData has provided
                        // a value.
                        LoadingIndicator()
                    } else {
                        AccountScreen(adminParams, userViewModel, loginLauncher, logoutLauncher)
                    }
                }
            )
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginSuccess(event: AGV2UserInfo) {
        // Any AGV2UserInfo event triggers a refresh; the event's content is not read.
        userViewModel.refreshUserInfo()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSignOut(event: SignOut) {
        // Only SignOut events whose type is "sign_out" refresh; all others are ignored.
        if (event.type == "sign_out") {
            userViewModel.refreshUserInfo()
        }
    }

    override fun onDestroy() {
        // Unregistering happens before super.onDestroy, so no event reaches the activity while it
        // is being destroyed.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

}
