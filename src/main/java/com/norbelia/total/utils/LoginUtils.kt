/*
 * Provides the login entry points. It checks loaded admin params to decide whether WeChat login is
 * offered, sends a WeChat auth request through the OpenSDK, shows QQ login and binding dialogs,
 * and opens AGLoginActivity. registerLoginLauncher must run while the activity is being set up,
 * because registerForActivityResult fails after the activity is STARTED. Its Triple is then passed
 * to launchLogin, and the result callback uses DeviceUtils2.isLogin() and the "user_info" extra to
 * report success or CANCEL. ensureLoggedIn guards screens that need a session.
 */
package com.norbelia.total.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import com.norbelia.total.activity.AGLoginActivity
import com.norbelia.total.bean.AGV2UserInfo
import com.norbelia.total.bean.LoginFailedStatus
import com.norbelia.total.bean.ThirdParty
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import config.AppConfig
import network.NetworkUtils
import app.ids.Strings
import toast.ToastUtils

/** What registerLoginLauncher returns: the launcher of AGLoginActivity and both callbacks. */
typealias LoginLauncher = Triple<ActivityResultLauncher<Intent>, (AGV2UserInfo) -> Unit, (LoginFailedStatus) -> Unit>

object LoginUtils {

    fun getQqAppId(): String? = AdminParamLookup.getParam("qq_hulian_app_id")

    fun isWechatLoginSupported() : Boolean {
        val adminParams = NetParamsStore.loadNetParams()
        // If no params have been loaded, WeChat login is treated as unsupported.
        adminParams?:return false
        return  adminParams.supportWechatLogin
    }

    fun loginWithQq(activity: AppCompatActivity,onLoginSuccess: () -> Unit) {
        AGBottomDialogUtils.showLoginDialog(activity) {
            onLoginSuccess.invoke()
        }
    }

    fun loginWithWechat(context: Context) {
        val weChatAppId = AppConfig.getWechatAppId()
        if(!isWechatLoginSupported()){
            return
        }
        if (!NetworkUtils.isAvailable()) {
            ToastUtils.show(Strings.networkUnavailable)
            return
        }
        val api  = WXAPIFactory.createWXAPI(context,weChatAppId,true)
        // The API is registered with the app id before the installed check and before any request
        // is sent.
        api.registerApp(weChatAppId)
        if (!api.isWXAppInstalled) {
            ToastUtils.show(Strings.wechatNotInstalled)
            return
        }
        val request = SendAuth.Req().apply {
            // WeChat returns this millisecond-timestamp state with its auth reply, so the reply
            // can be matched to this request. sendReq only hands the request over, and nothing is
            // returned here.
            state = System.currentTimeMillis().toString()
            scope = "snsapi_userinfo"
        }
        api.sendReq(request)
    }

    fun registerLoginLauncher(
        activity: FragmentActivity,
        onLoginSuccess: (AGV2UserInfo) -> Unit,
        onLoginFailedStatus: (LoginFailedStatus) -> Unit
    ): Triple<ActivityResultLauncher<Intent>, (AGV2UserInfo) -> Unit, (LoginFailedStatus) -> Unit> {
        // RESULT_OK with data and an active session calls onLoginSuccess, but only when
        // "user_info" reads back as AGV2UserInfo; otherwise neither callback runs. RESULT_OK
        // without data or without a session reports CANCEL. Any other result code reports CANCEL
        // only if the user is still logged out.
        val launcher = activity.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                if (result.data != null) {
                    val isLogin = DeviceUtils2.isLogin()
                    if (isLogin) {
                        LogUtils.logDebugWithTag("AGLoginUtils", "登录成功")
                        // The typed overload exists from API 33. Older versions use the untyped
                        // call with a safe cast, so an extra of the wrong type gives null instead
                        // of throwing.
                        val userInfo: AGV2UserInfo? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            result.data?.getSerializableExtra(
                                "user_info",
                                AGV2UserInfo::class.java
                            )
                        } else {
                            result.data?.getSerializableExtra("user_info") as? AGV2UserInfo
                        }
                        if (userInfo != null) {
                            onLoginSuccess.invoke(userInfo)
                        }
                    } else {
                        LogUtils.logDebugWithTag("AGLoginUtils", "登录失败")
                        onLoginFailedStatus.invoke(LoginFailedStatus.CANCEL)
                    }
                } else {
                    LogUtils.logDebugWithTag("AGLoginUtils", "登录失败")
                    onLoginFailedStatus.invoke(LoginFailedStatus.CANCEL)
                }
            } else {
                if (!DeviceUtils2.isLogin()) {
                    LogUtils.logDebugWithTag("AGLoginUtils", "登录失败")
                    onLoginFailedStatus.invoke(LoginFailedStatus.CANCEL)
                }
            }
        }
        // The callbacks are returned with the launcher so that launchLogin can call onLoginSuccess
        // directly when the user is already logged in.
        return Triple(
            launcher, onLoginSuccess, onLoginFailedStatus
        )
    }

    /**
     * With loginLauncher, a logged-in user goes straight to onLoginSuccess; otherwise the result
     * launcher opens the login screen. Without it, login starts with no result handling.
     */
    fun launchLogin(
        activity: FragmentActivity,
        loginLauncher: Triple<ActivityResultLauncher<Intent>, (AGV2UserInfo) -> Unit, (LoginFailedStatus) -> Unit>?=null
    ) {
        loginLauncher?.let {
            if (DeviceUtils2.isLogin()) {
                // This relies on getUserInfo returning a value whenever isLogin is true; a null
                // here throws.
                loginLauncher.second.invoke(DeviceUtils2.getUserInfo()!!)
            } else {
                loginLauncher.first.launch(Intent(activity, AGLoginActivity::class.java))
            }
            // Returning here keeps the launcher-less fallback below from also running.
            return
        }
        if (DeviceUtils2.isLogin()) {
            ToastUtils.show(Strings.alreadyLoggedIn)
        } else {
            activity.startActivity(Intent(activity, AGLoginActivity::class.java))
        }
    }

    fun bindThirdParty(
        activity: FragmentActivity,
        wXUserInfo: ThirdParty,
        onBindSuccess: (Any?) -> Unit
    ) {
        AGBottomDialogUtils.showBindDialog(activity, wXUserInfo, onBindSuccess)
    }

    fun ensureLoggedIn(context: Context) : Boolean {
        if (!DeviceUtils2.isLogin()) {
            ToastUtils.show(Strings.pleaseLogin)
            // The context must be a FragmentActivity, or this cast throws. The screen is finished
            // right after login starts, and false tells the caller to stop.
            val activity = context as FragmentActivity
            launchLogin(activity, null)
            activity.finish()
            return false
        }
        return true
    }
}
