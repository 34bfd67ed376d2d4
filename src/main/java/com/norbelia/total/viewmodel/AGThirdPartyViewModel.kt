/*
 * Each login method gets a credential from its provider (carrier one-click, the QQ SDK, a WeChat
 * code, or phone and password) and passes a request built from it to exchange. exchange accepts an
 * answer only when it carries a user with a non-empty token. It then saves the user through
 * DeviceUtils2 and calls the success callback; otherwise it posts any ThirdParty on EventBus and
 * calls onOther. The one-click manager is the only state tied to a screen, and it is built once
 * per screen lifecycle.
 */
package com.norbelia.total.viewmodel

import android.app.Activity
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.norbelia.total.bean.AGV2UserInfo
import com.norbelia.total.bean.LoginBean
import com.norbelia.total.bean.LoginResult
import com.norbelia.total.bean.NetResponse
import com.norbelia.total.bean.ThirdParty
import com.norbelia.total.interfacee.LoginResultListener
import com.norbelia.total.interfacee.net.AGWechatApi
import com.norbelia.total.net.api.BaseApi
import com.norbelia.total.utils.DeviceUtils2
import com.norbelia.total.utils.LogUtils
import com.norbelia.total.utils.OneClickLoginManager
import com.norbelia.total.utils.QQLoginUtils
import com.norbelia.total.viewmodel.base.BaseNetViewModel
import com.tencent.tauth.IUiListener
import com.tencent.tauth.UiError
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import toast.ToastUtils
import javax.inject.Inject

/**
 * The ways of logging in (carrier one-click, QQ, WeChat, phone) and the exchange of each at the
 * backend for a session, which the login store keeps. isAgree is the privacy consent they need.
 */
class AGThirdPartyViewModel @Inject constructor() : BaseNetViewModel() {

    /**
     * Only held here: no login method below checks it, so the consent check lies with the caller.
     */
    val isAgree = mutableStateOf(false)

    /** False while the carrier one-click login can't be offered (not configured, or its set-up failed). */
    val oneKeyReady = mutableStateOf(OneClickLoginManager.isAuthConfigured)

    /**
     * Null before initOneKeyLogin runs and again after its screen is destroyed, since this view
     * model outlives the activity.
     */
    private var oneClickLoginManager: OneClickLoginManager? = null

    /** Builds the one-click manager once per screen; it is released when the screen goes. */
    fun initOneKeyLogin(activity: Activity, owner: LifecycleOwner) {
        // A second call for the same screen is ignored; after destruction the field is null again,
        // so the next screen builds a new manager.
        if (oneClickLoginManager != null) return
        val manager = OneClickLoginManager.builder(activity)
            .setListener { oneKeyReady.value = false }
            .build()
        oneClickLoginManager = manager
        // The manager observes the lifecycle itself; the extra observer only drops this reference
        // so the destroyed activity is not kept.
        owner.lifecycle.addObserver(manager)
        owner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                oneClickLoginManager = null
            }
        })
    }

    fun oneKeyLogin(activity: Activity, onLoginSuccess: () -> Unit) {
        // Without a manager the call does nothing and shows no message.
        val manager = oneClickLoginManager ?: return
        manager.login(activity, object : LoginResultListener {
            override fun onSuccess(result: LoginResult) {
                exchange({
                    BaseApi.v2UserApi.oneKeyLogin(mapOf("token" to result.token, "carrier" to result.carrier))
                }, { onLoginSuccess() })
            }

            // Failure and cancel only log; the user sees no message and oneKeyReady stays
            // unchanged.
            override fun onFailure(error: OneClickLoginManager.LoginException) {
                LogUtils.logDebugWithTag(TAG, "one-click login failed: ${error.message}")
            }

            override fun onCancel() {
                LogUtils.logDebugWithTag(TAG, "one-click login cancelled")
            }
        })
    }

    fun qqLogin(activity: Activity, onLoginSuccess: () -> Unit) {
        QQLoginUtils.login(activity, object : IUiListener {
            override fun onComplete(response: Any?) {
                // A response that is not a JSONObject ends the flow silently, with no callback.
                val json = response as? JSONObject ?: return
                exchange({
                    BaseApi.v2UserApi.qqLogin(
                        mapOf("openid" to json.optString("openid"), "access_token" to json.optString("access_token"))
                    )
                }, { onLoginSuccess() })
            }

            override fun onError(error: UiError?) {
                ToastUtils.show(error?.errorMessage)
            }

            override fun onCancel() {
                LogUtils.logDebugWithTag(TAG, "QQ login cancelled")
            }
        })
    }

    /**
     * The code WeChat hands back (SendAuth.Resp) for a session; the user is then posted on EventBus,
     * or an unbound account as ThirdParty. onDone runs when it is over, whichever way.
     */
    fun wechatLogin(code: String, onDone: () -> Unit) {
        // onDone serves as both the success tail and onOther, so it runs once for a login, an
        // unbound account or a failure.
        exchange({ BaseApi.get<AGWechatApi>().wechatLogin(mapOf("code" to code)) }, {
            // The saved user goes out on EventBus before onDone runs, so subscribers see it first.
            EventBus.getDefault().post(it)
            onDone()
        }, onDone)
    }

    /** Phone and password: logs in, or registers a phone not seen before. */
    fun phoneLogin(phone: String, password: String, onLoginSuccess: () -> Unit) {
        exchange({ BaseApi.v2UserApi.phoneLogin(mapOf("phone" to phone, "password" to password)) }, { onLoginSuccess() })
    }

    /** Binds a third-party account to a phone and logs in; onBindSuccess gets the user. */
    fun bindThirdParty(thirdParty: ThirdParty, phone: String, password: String, onBindSuccess: (AGV2UserInfo) -> Unit) {
        // onBindSuccess is handed to exchange unchanged, so it receives the saved user.
        exchange({
            BaseApi.get<AGWechatApi>().bindPhone(
                mapOf("type" to thirdParty.type, "openid" to thirdParty.openid, "phone" to phone, "password" to password)
            )
        }, onBindSuccess)
    }

    /**
     * onLoginSuccess once the login store keeps the user and the session; onOther when there is
     * none (an account to bind first, which is posted, or a failure).
     */
    private fun exchange(
        request: suspend () -> NetResponse<LoginBean>,
        onLoginSuccess: (AGV2UserInfo) -> Unit,
        onOther: () -> Unit = {}
    ) {
        launchNetRequest(
            request = request,
            success = {
                val user = it.data.user_info
                val thirdParty = it.data.third_party
                if (user != null && !user.token.isNullOrEmpty()) {
                    // The user is saved before the callback, so code run from onLoginSuccess
                    // already finds the user in the login store.
                    DeviceUtils2.saveUserInfo(user)
                    onLoginSuccess(user)
                } else {
                    // With neither a user nor a ThirdParty, nothing is posted and only onOther
                    // runs.
                    if (thirdParty != null) EventBus.getDefault().post(thirdParty)
                    onOther()
                }
            },
            error = { _, message ->
                ToastUtils.show(message)
                onOther()
            }
        )
    }

    private companion object {
        const val TAG = "AGThirdPartyViewModel"
    }
}
