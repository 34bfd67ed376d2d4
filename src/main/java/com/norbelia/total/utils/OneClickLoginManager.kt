/*
 * Wraps the UMVerifyHelper one-click login SDK in a state machine that takes one attempt from
 * setup through prefetch to the authorization page and reports the outcome to a
 * LoginResultListener. The builder creates the manager and runs initialize at once. initialize
 * registers the token listener, sets the key read from AdminParamLookup and starts a first
 * prefetch; the builder's callback runs if setup or that prefetch fails. login then branches on
 * the shared state field: it refuses while not ready or while a page is open, waits briefly while
 * prefetching, prefetches first when only initialized, or opens the page when prefetched. SDK
 * callbacks turn result codes into a LoginResult or LoginException, move the state, and hand the
 * outcome to ListenerHolder; onDestroy releases everything.
 */
package com.norbelia.total.utils

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.norbelia.total.bean.LoginResult
import com.norbelia.total.interfacee.LoginResultListener
import com.umeng.umverify.UMVerifyHelper
import com.umeng.umverify.listener.UMPreLoginResultListener
import com.umeng.umverify.listener.UMTokenResultListener
import toast.ToastUtils
import org.json.JSONObject
import resources.R
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The constructor is private, so the nested builder is the only way to get an instance, and every
 * instance has had initialize run on it before the caller sees it.
 */
class OneClickLoginManager private constructor(private val context: Context) :
    DefaultLifecycleObserver {

    companion object {
        /**
         * True only when the um_sdk_auth_info parameter is non-empty. initialize checks the same
         * key, so when this is false a newly built manager ends in ERROR and its failure callback
         * runs.
         */
        val isAuthConfigured: Boolean
            get() =
                !TextUtils.isEmpty(AdminParamLookup.getParam("um_sdk_auth_info"))

        /**
         * Passes the application context rather than the given one, so the manager and the SDK
         * listeners it creates keep that longer-lived context for toasts and string lookups.
         */
        fun builder(context: Context) = LoginManagerBuilder(
            context.applicationContext

        )
    }

    /**
     * Assigned only inside initialize. Methods that call it on other paths are reached only after
     * initialize has run. release checks isInitialized, because initialize can throw before the
     * assignment.
     */
    private lateinit var verifyHelper: UMVerifyHelper
    /**
     * The single gate for every public path. login and refreshPrefetch choose their branch from
     * it. SDK callbacks, the UI thread and the wait threads all write it through setState.
     */
    private var state = LoginState.UNINITIALIZED
    /**
     * Holds the listener of the attempt that startLogin began, so the SDK token callbacks can
     * complete it long after login has returned.
     */
    private val listenerHolder = ListenerHolder()

    /**
     * No-op used as the default failure callback of refreshPrefetch when the caller passes none.
     */
    private fun emptyCallback() {
    }

    /**
     * Steps run in a fixed order: close the page only if it is open, drop the UI config only if
     * the helper exists, forget the listener without notifying it, then return to UNINITIALIZED.
     * Any exception is logged and swallowed. If one is thrown before setState, the state keeps its
     * old value.
     */
    private fun release() {
        try {
            when (state) {
                // AUTHORIZING is set only by startLogin, which is reachable only after initialize
                // assigned verifyHelper, so this call cannot touch an unassigned helper.
                LoginState.AUTHORIZING -> verifyHelper.quitLoginPage()
                else -> Unit
            }
            if (::verifyHelper.isInitialized) {
                verifyHelper.removeAuthRegisterXmlConfig()
            }
            listenerHolder.clear()
            setState(LoginState.UNINITIALIZED)
        } catch (e: Exception) {
            LogUtils.logDebugWithTag("UmVerifyUtils", "Release error: ${e.message}")
        }
    }

    /**
     * Every state change in this class goes through here, so the verbose log shows each
     * transition, for example "PREFETCHING -> PREFETCHED", before the field changes.
     */
    private fun setState(newState: LoginState) {
        LogUtils.logVerboseWithTag("UmVerifyUtils", "State change: $state -> $newState")
        state = newState
    }

    /**
     * Returns early when setup is done or under way, so the helper and its listeners are not
     * registered twice. From UNINITIALIZED or ERROR, and also from PREFETCHING or AUTHORIZING, it
     * runs again. build calls it on a fresh instance, where the state is always UNINITIALIZED.
     */
    private fun initialize(onFailed: () -> Unit) {
        when (state) {
            LoginState.INITIALIZED, LoginState.PREFETCHED, LoginState.INITIALIZING -> return
            else -> Unit
        }

        // Set before any SDK work, so a login during setup is refused with the "uninitialized or
        // initializing" error instead of reaching a helper that is not configured.
        setState(LoginState.INITIALIZING)
        try {
            // This listener receives the results of getLoginToken. The "success" callback still
            // carries a JSON payload with its own code, and processToken decides from that code
            // whether it was really a success and whether the attempt has ended.
            verifyHelper = UMVerifyHelper.getInstance(context, object : UMTokenResultListener {
                // Logs only the payload length, never its contents. A null or empty payload cannot
                // be parsed, so it is treated as a failed attempt rather than passed to
                // processToken.
                override fun onTokenSuccess(result: String?) {
                    LogUtils.logDebugWithTag(
                        "UmVerifyUtils",
                        "onTokenSuccess: ${if (result == null) "null" else "[${result.length} chars]"}"
                    )

                    if (!result.isNullOrEmpty()) {
                        processToken(result)
                    } else {
                        // State goes back to INITIALIZED, so the next login starts with a fresh
                        // prefetch. fail notifies and then clears the stored listener.
                        setState(LoginState.INITIALIZED)
                        val error = LoginException("Login failed: token is empty")
                        listenerHolder.fail(error)
                        LogUtils.logDebugWithTag(
                            "UmVerifyUtils",
                            "onTokenSuccess: token is empty"
                        )
                        ToastUtils.showToast(context.getString(R.string.backup_right_away))
                    }
                }

                override fun onTokenFailed(result: String?) {
                    // The state is reset before any listener call. A listener that calls login
                    // again from inside onFailure therefore sees INITIALIZED and starts a new
                    // prefetch instead of being refused as AUTHORIZING.
                    setState(LoginState.INITIALIZED)
                    try {
                        // 尝试解析JSON格式的错误
                        if (result?.contains("{") == true) {
                            // A result that contains "{" but is not valid JSON, such as "err{",
                            // throws here. It is then handled by the outer catch, which reports
                            // the raw result in a generic message.
                            val json = JSONObject(result)
                            // A missing code field yields "", which matches no case below and
                            // falls into the else branch.
                            val code = json.optString("code", "")
                            val msg = json.optString("msg", "")

                            // Every JSON code fails the listener. Each one also shows a toast
                            // except 700000 and 600031, which only log. Note that 700000 here
                            // reports through fail, while the same code from the UI click listener
                            // reports through cancel.
                            when (code) {
                                "700000" -> {
                                    // The code is stored in the exception, so a caller can tell a
                                    // user cancel from a real error without matching on the
                                    // message text.
                                    val error = LoginException("User canceled login", code)
                                    listenerHolder.fail(error)
                                    LogUtils.logDebugWithTag(
                                        "UmVerifyUtils",
                                        "onTokenFailed: JSON code=$code, msg=User canceled login"
                                    )
                                }

                                "600031" -> {
                                    val error = LoginException("Network error", code)
                                    listenerHolder.fail(error)
                                    LogUtils.logDebugWithTag(
                                        "UmVerifyUtils",
                                        "onTokenFailed: JSON code=$code, msg=Network error"
                                    )
                                }

                                "600007" -> {
                                    // From here on, each message appends the SDK's msg text, and
                                    // the toast uses a resource chosen for that code rather than
                                    // the raw text.
                                    val error = LoginException("No SIM card detected: $msg", code)
                                    listenerHolder.fail(error)
                                    LogUtils.logDebugWithTag(
                                        "UmVerifyUtils",
                                        "onTokenFailed: JSON code=$code, msg=${error.message}"
                                    )
                                    ToastUtils.showToast(context.getString(R.string.backup_no_card))
                                }

                                "600008" -> {
                                    val error =
                                        LoginException("Cellular network not enabled: $msg", code)
                                    listenerHolder.fail(error)
                                    LogUtils.logDebugWithTag(
                                        "UmVerifyUtils",
                                        "onTokenFailed: JSON code=$code, msg=${error.message}"
                                    )
                                    ToastUtils.showToast(context.getString(R.string.backup_no_cellular))
                                }

                                "600009" -> {
                                    val error =
                                        LoginException("Unable to determine carrier: $msg", code)
                                    listenerHolder.fail(error)
                                    LogUtils.logDebugWithTag(
                                        "UmVerifyUtils",
                                        "onTokenFailed: JSON code=$code, msg=${error.message}"
                                    )
                                    ToastUtils.showToast(context.getString(R.string.backup_no_support_network))
                                }

                                "600010" -> {
                                    val error = LoginException("Unknown exception: $msg", code)
                                    listenerHolder.fail(error)
                                    LogUtils.logDebugWithTag(
                                        "UmVerifyUtils",
                                        "onTokenFailed: JSON code=$code, msg=${error.message}"
                                    )
                                    ToastUtils.showToast(context.getString(R.string.backup_server_busy))
                                }

                                "600012" -> {
                                    val error = LoginException("Prefetching failed: $msg", code)
                                    listenerHolder.fail(error)
                                    LogUtils.logDebugWithTag(
                                        "UmVerifyUtils",
                                        "onTokenFailed: JSON code=$code, msg=${error.message}"
                                    )
                                    ToastUtils.showToast(context.getString(R.string.backup_network_failed))
                                }

                                "600013", "600014" -> {
                                    // 600013 and 600014 share one branch and produce identical
                                    // messages and toasts. Only the stored code tells them apart.
                                    val error =
                                        LoginException("Carrier maintenance upgrade: $msg", code)
                                    listenerHolder.fail(error)
                                    LogUtils.logDebugWithTag(
                                        "UmVerifyUtils",
                                        "onTokenFailed: JSON code=$code, msg=${error.message}"
                                    )
                                    ToastUtils.showToast(context.getString(R.string.backend_subcontract_wheels_have_given))
                                }

                                "600015" -> {
                                    val error = LoginException("Interface timeout: $msg", code)
                                    listenerHolder.fail(error)
                                    LogUtils.logDebugWithTag(
                                        "UmVerifyUtils",
                                        "onTokenFailed: JSON code=$code, msg=${error.message}"
                                    )
                                    ToastUtils.showToast(context.getString(R.string.backup_req_overtime))
                                }

                                else -> {
                                    // For unlisted codes, the exception text and the toast both
                                    // carry msg, not the code. The code is kept only in the
                                    // exception's code field.
                                    val error =
                                        LoginException("Login failed, error code: $msg", code)
                                    listenerHolder.fail(error)
                                    LogUtils.logDebugWithTag(
                                        "UmVerifyUtils",
                                        "onTokenFailed: JSON code=$code, msg=${error.message}"
                                    )
                                    ToastUtils.showToast(
                                        context.getString(
                                            R.string.backup_announcement_error,
                                            msg
                                        )
                                    )
                                }
                            }
                        } else {
                            // 处理直接的错误码
                            val message = when (result) {
                                "700000" -> "User canceled login"
                                "600031" -> "Network error"
                                else -> "Login failed, error code: $result"
                            }
                            // A null result gets the code "unknown". Its message renders the null
                            // through the string template, giving "Login failed, error code:
                            // null".
                            val error = LoginException(message, result ?: "unknown")
                            listenerHolder.fail(error)
                            LogUtils.logDebugWithTag(
                                "UmVerifyUtils",
                                "onTokenFailed: code: $result msg: $message"
                            )

                            // Only 600031 gets the network toast. In this plain-code branch,
                            // 700000 shows the announcement toast with "User canceled login",
                            // unlike the JSON branch, which shows none for it.
                            when (result) {
                                "600031" -> ToastUtils.showToast(context.getString(R.string.backup_network_failed))
                                else -> ToastUtils.showToast(
                                    context.getString(
                                        R.string.backup_announcement_error,
                                        message
                                    )
                                )
                            }
                        }
                    } catch (e: Exception) {
                        // Reached when JSON parsing fails or a branch above throws. The raw result
                        // string goes into both the message and the toast.
                        val message = "Login failed, error code: $result"
                        val error = LoginException(message, result ?: "unknown")
                        listenerHolder.fail(error)
                        LogUtils.logDebugWithTag(
                            "UmVerifyUtils",
                            "onTokenFailed: code: $result msg: $message, parse error: ${e.message}"
                        )
                        ToastUtils.showToast(
                            context.getString(
                                R.string.backup_announcement_error,
                                message
                            )
                        )
                    }
                }

                // 处理一键登录返回的token结果
                private fun processToken(tokenJson: String) {
                    // The SDK reports many outcomes through the success callback, so the payload's
                    // code decides what happens. 600001 and 600024 only log, leaving AUTHORIZING
                    // and the listener in place because the attempt continues. 600000 with a token
                    // succeeds. Every other code, including 600000 with an empty token, sets
                    // INITIALIZED and fails the listener.
                    try {
                        val json = JSONObject(tokenJson)
                        val resultCode = json.optString("code", "")
                        // When msg is absent, a localized default is used. That text then appears
                        // in error messages and in the else branch's toast.
                        val msg = json.optString("msg", context.getString(R.string.default_login_message))

                        LogUtils.logVerboseWithTag(
                            "UmVerifyUtils",
                            "processLoginToken: code=$resultCode, msg=$msg"
                        )

                        when (resultCode) {
                            "600000" -> {
                                // 登录成功
                                val token = json.optString("token", "")
                                // vendorName may be missing, in which case the carrier in the
                                // result and in the log is "".
                                val carrier = json.optString("vendorName", "")

                                // An empty token counts as a failure, and the state goes back to
                                // INITIALIZED.
                                if (token.isNotEmpty()) {
                                    LogUtils.logVerboseWithTag(
                                        "UmVerifyUtils",
                                        "Login successful, carrier: $carrier"
                                    )
                                    // The full payload is kept, re-serialized by JSONObject,
                                    // beside the extracted token and carrier, so callers can read
                                    // any other fields it carried.
                                    val result = LoginResult(token, carrier, json.toString())
                                    // The page is closed before the state change and the callback,
                                    // so the caller's onSuccess runs with the page already gone.
                                    // PREFETCHED makes a later login skip the prefetch and go
                                    // straight to startLogin.
                                    verifyHelper.quitLoginPage()
                                    setState(LoginState.PREFETCHED)
                                    listenerHolder.succeed(result)
                                } else {
                                    setState(LoginState.INITIALIZED)
                                    // Uses the same string resource as the empty-payload case in
                                    // onTokenSuccess, but passes no code, so the exception's code
                                    // is "".
                                    val error = LoginException(context.getString(R.string.backup_right_away))
                                    listenerHolder.fail(error)
                                    LogUtils.logDebugWithTag("UmVerifyUtils", error.message)
                                    ToastUtils.showToast(R.string.backup_returns_unsuccessfully)
                                }
                            }

                            "600001" -> {
                                // 授权页拉起成功
                                LogUtils.logVerboseWithTag(
                                    "UmVerifyUtils",
                                    "Authorization page launch successful: $msg"
                                )
                            }

                            "600002" -> {
                                // 拉起授权页失败
                                setState(LoginState.INITIALIZED)
                                // This branch and most of those below follow one pattern: reset to
                                // INITIALIZED, fail and clear the listener, log the message, then
                                // show a toast chosen for the code.
                                val error = LoginException("Failed to launch authorization page: $msg", resultCode)
                                listenerHolder.fail(error)
                                LogUtils.logDebugWithTag("UmVerifyUtils", error.message)
                                ToastUtils.showToast(R.string.backup_returns_unsuccessfully)
                            }

                            "600004" -> {
                                // 获取运营商配置信息失败
                                setState(LoginState.INITIALIZED)
                                val error = LoginException("Failed to get carrier configuration: $msg", resultCode)
                                listenerHolder.fail(error)
                                LogUtils.logDebugWithTag("UmVerifyUtils", error.message)
                                ToastUtils.showToast(R.string.backup_returns_unsuccessfully)
                            }

                            "600005" -> {
                                // 终端环境不安全
                                setState(LoginState.INITIALIZED)
                                val error = LoginException("Mobile terminal is not secure: $msg", resultCode)
                                listenerHolder.fail(error)
                                LogUtils.logDebugWithTag("UmVerifyUtils", error.message)
                                ToastUtils.showToast(R.string.backup_terminal_security)
                            }

                            "600007" -> {
                                // 终端无SIM卡
                                setState(LoginState.INITIALIZED)
                                val error = LoginException("No SIM card detected: $msg", resultCode)
                                listenerHolder.fail(error)
                                LogUtils.logDebugWithTag("UmVerifyUtils", error.message)
                                ToastUtils.showToast(context.getString(R.string.backup_no_card))
                            }

                            "600008" -> {
                                // 无法使用数据网络
                                setState(LoginState.INITIALIZED)
                                val error =
                                    LoginException("Cellular network not enabled: $msg", resultCode)
                                listenerHolder.fail(error)
                                LogUtils.logDebugWithTag("UmVerifyUtils", error.message)
                                ToastUtils.showToast(context.getString(R.string.backup_no_cellular))
                            }

                            "600009" -> {
                                // 无法判断运营商
                                setState(LoginState.INITIALIZED)
                                val error =
                                    LoginException("Unable to determine carrier: $msg", resultCode)
                                listenerHolder.fail(error)
                                LogUtils.logDebugWithTag("UmVerifyUtils", error.message)
                                ToastUtils.showToast(context.getString(R.string.backup_no_support_network))
                            }

                            "600010" -> {
                                // 未知异常
                                setState(LoginState.INITIALIZED)
                                val error =
                                    LoginException("Unknown exception: $msg", resultCode)
                                listenerHolder.fail(error)
                                LogUtils.logDebugWithTag("UmVerifyUtils", error.message)
                                ToastUtils.showToast(context.getString(R.string.backup_server_busy))
                            }

                            "600011" -> {
                                // 获取token失败
                                setState(LoginState.INITIALIZED)
                                val error = LoginException("Failed to get token: $msg", resultCode)
                                listenerHolder.fail(error)
                                LogUtils.logDebugWithTag("UmVerifyUtils", error.message)
                                ToastUtils.showToast(R.string.backup_returns_unsuccessfully)
                            }

                            "600012" -> {
                                // 预取号失败
                                setState(LoginState.INITIALIZED)
                                val error =
                                    LoginException("Prefetching failed: $msg", resultCode)
                                listenerHolder.fail(error)
                                LogUtils.logDebugWithTag("UmVerifyUtils", error.message)
                                ToastUtils.showToast(context.getString(R.string.backup_network_failed))
                            }

                            "600013" -> {
                                // 运营商维护升级
                                setState(LoginState.INITIALIZED)
                                val error =
                                    LoginException("Carrier maintenance upgrade: $msg", resultCode)
                                listenerHolder.fail(error)
                                LogUtils.logDebugWithTag("UmVerifyUtils", error.message)
                                ToastUtils.showToast(context.getString(R.string.backend_subcontract_wheels_have_given))
                            }

                            "600014" -> {
                                // 运营商维护升级
                                setState(LoginState.INITIALIZED)
                                val error =
                                    LoginException("Carrier maintenance upgrade: $msg", resultCode)
                                listenerHolder.fail(error)
                                LogUtils.logDebugWithTag("UmVerifyUtils", error.message)
                                ToastUtils.showToast(context.getString(R.string.backend_subcontract_wheels_have_given))
                            }

                            "600015" -> {
                                // 接口超时
                                setState(LoginState.INITIALIZED)
                                val error = LoginException("Interface timeout: $msg", resultCode)
                                listenerHolder.fail(error)
                                LogUtils.logDebugWithTag("UmVerifyUtils", error.message)
                                ToastUtils.showToast(context.getString(R.string.backup_req_overtime))
                            }

                            "600021" -> {
                                // 运营商切换
                                setState(LoginState.INITIALIZED)
                                val error =
                                    LoginException("Carrier has been switched: $msg", resultCode)
                                listenerHolder.fail(error)
                                LogUtils.logDebugWithTag("UmVerifyUtils", error.message)
                                // fail has already cleared the listener, so the prefetch refreshed
                                // below reports to nobody. Because the state is INITIALIZED here,
                                // refreshPrefetch passes its guard, moves to PREFETCHING and uses
                                // its no-op failure callback.
                                ToastUtils.showToast(context.getString(R.string.backup_preparing_for_other))
                                // 刷新预取号
                                refreshPrefetch()
                            }

                            "600023" -> {
                                // 自定义控件加载超时
                                setState(LoginState.INITIALIZED)
                                val error =
                                    LoginException("Custom widget loading timeout: $msg", resultCode)
                                listenerHolder.fail(error)
                                LogUtils.logDebugWithTag("UmVerifyUtils", error.message)
                                ToastUtils.showToast(context.getString(R.string.backup_widget_timeout))
                            }

                            "600024" -> {
                                // 终端支持认证回调
                                LogUtils.logVerboseWithTag(
                                    "UmVerifyUtils",
                                    "Terminal supports authentication: $msg"
                                )
                            }

                            "600025" -> {
                                // 终端不支持认证返回
                                setState(LoginState.INITIALIZED)
                                val error =
                                    LoginException("Terminal does not support authentication: $msg", resultCode)
                                listenerHolder.fail(error)
                                LogUtils.logDebugWithTag("UmVerifyUtils", error.message)
                                ToastUtils.showToast(context.getString(R.string.backup_benefits_advice))
                            }

                            else -> {
                                // 其他错误码
                                setState(LoginState.INITIALIZED)
                                // Also catches an empty code from a payload with no code field,
                                // reporting it with "" as the code.
                                val error =
                                    LoginException("Login failed, error code: $msg", resultCode)
                                listenerHolder.fail(error)
                                LogUtils.logDebugWithTag("UmVerifyUtils", error.message)
                                ToastUtils.showToast(
                                    context.getString(
                                        R.string.backup_announcement_error,
                                        msg
                                    )
                                )
                            }
                        }
                    } catch (e: Exception) {
                        // Reached when the payload is not valid JSON. The log records only its
                        // length and the parse error, and the toast shows the exception message or
                        // "Unknown error" when that is null.
                        setState(LoginState.INITIALIZED)
                        val error = LoginException("Failed to parse token: ${e.message}", cause = e)
                        listenerHolder.fail(error)
                        LogUtils.logDebugWithTag(
                            "UmVerifyUtils", "Failed to parse token response, length: ${tokenJson.length}"
                        )
                        LogUtils.logDebugWithTag("UmVerifyUtils", "Parse error: ${e.message}")
                        LogUtils.logDebugWithTag("UmVerifyUtils", "Stack trace: ${Log.getStackTraceString(e)}")
                        ToastUtils.showToast(context.getString(R.string.backup_announcement_error, e.message ?: "Unknown error"))
                    }
                }
            })
            // The key is read after the helper is created. A missing key leaves verifyHelper
            // assigned but the state in ERROR, so login refuses and release still cleans the
            // helper up.
            val key = AdminParamLookup.getParam("um_sdk_auth_info")

            if (key.isNullOrEmpty()) {
                setState(LoginState.ERROR)
                // The builder callback runs before the log line, and it runs on the thread that
                // called build.
                onFailed()
                LogUtils.logDebugWithTag(
                    "UmVerifyUtils",
                    "Initialization failed: key not configured"
                )
            } else {
                verifyHelper.setAuthSDKInfo(key)
                // Button taps on the authorization page arrive here, not through the token
                // listener. 700000 and 700001 close the page, return to INITIALIZED and report
                // cancel rather than failure. Any other code is only logged.
                verifyHelper.setUIClickListener { code, context, jsonString ->
                    LogUtils.logVerboseWithTag(
                        "UmVerifyUtils",
                        "setUIClickListener: code=$code, jsonString=$jsonString"
                    )

                    when (code) {
                        "700000" -> { // 用户取消登录
                            verifyHelper.quitLoginPage()
                            setState(LoginState.INITIALIZED)
                            listenerHolder.cancel()
                            LogUtils.logVerboseWithTag("UmVerifyUtils", "User canceled login")
                        }

                        "700001" -> { // 授权页点击切换其他登录方式
                            verifyHelper.quitLoginPage()
                            setState(LoginState.INITIALIZED)
                            listenerHolder.cancel()
                            LogUtils.logVerboseWithTag(
                                "UmVerifyUtils",
                                "User switched to other login method"
                            )
                        }

                        else -> LogUtils.logVerboseWithTag(
                            "UmVerifyUtils",
                            "Unknown UI click event: $code"
                        )
                    }
                }
                // This must come before refreshPrefetch. That method starts work only from
                // INITIALIZED or PREFETCHED; from INITIALIZING it would fall into its else branch
                // and return without prefetching or calling onFailed.
                setState(LoginState.INITIALIZED)
                // Passing onFailed means the builder callback also fires later, asynchronously, if
                // this first prefetch fails.
                refreshPrefetch(onFailed)
            }
        } catch (e: Exception) {
            // Any exception, including one from getInstance before verifyHelper is assigned, ends
            // in ERROR. In that state login refuses, and refreshPrefetch calls its failure
            // callback and returns.
            LogUtils.logDebugWithTag("UmVerifyUtils", "Initialization failed: ${e.message}")
            setState(LoginState.ERROR)
            onFailed()
        }
    }

    /**
     * Runs on a background thread started by login while an earlier prefetch is in flight. It
     * polls the state every 50 ms for at most 500 ms, that is ten sleeps. For example, if the
     * prefetch completes at 120 ms, the check after the third sleep, at about 150 ms, ends the
     * loop.
     */
    private fun waitThenLogin(activity: Activity, listener: LoginResultListener) {
        var waitTime = 0
        while (state == LoginState.PREFETCHING && waitTime < 500) {
            Thread.sleep(50L)
            waitTime += 50
        }

        // The decision runs on the UI thread. Any state other than PREFETCHED gives the same
        // "please try again" failure: still PREFETCHING after 500 ms, or INITIALIZED after that
        // prefetch failed.
        activity.runOnUiThread {
            if (state == LoginState.PREFETCHED) {
                LogUtils.logVerboseWithTag(
                    "UmVerifyUtils",
                    "Prefetch completed while waiting, proceeding with login"
                )
                startLogin(activity, listener)
            } else {
                val error = LoginException("Prefetching in progress, please try again later")
                // Reports directly to the caller's listener. The holder is untouched because no
                // attempt was started.
                listener.onFailure(error)
                ToastUtils.showToast(context.getString(R.string.backup_prefetching_retry))
            }
        }
    }

    /**
     * Same polling as waitThenLogin, but it shares the attempted flag with the prefetch callback
     * set up in login, so at most one of the two acts for a given login. In states other than
     * PREFETCHED and PREFETCHING, such as INITIALIZED after a failed prefetch, it does nothing and
     * leaves the report to the callback.
     */
    private fun waitThenLoginOnce(
        activity: Activity,
        attempted: AtomicBoolean,
        listener: LoginResultListener
    ) {
        var waitTime = 0
        while (state == LoginState.PREFETCHING && waitTime < 500) {
            Thread.sleep(50L)
            waitTime += 50
        }

        activity.runOnUiThread {
            // Because of &&, the flag is claimed only when the state matches. A non-matching state
            // leaves the flag free for the callback.
            if (state == LoginState.PREFETCHED && attempted.compareAndSet(false, true)) {
                LogUtils.logVerboseWithTag(
                    "UmVerifyUtils",
                    "Prefetch completed while waiting, proceeding with login"
                )
                startLogin(activity, listener)
            } else if (state == LoginState.PREFETCHING && attempted.compareAndSet(false, true)) {
                LogUtils.logVerboseWithTag(
                    "UmVerifyUtils",
                    "Prefetch still in progress after waiting, showing message"
                )
                val error = LoginException("Preparing login environment, please try again later")
                listener.onFailure(error)
                ToastUtils.showToast(context.getString(R.string.backup_prefetching_retry))
            }
        }
    }

    /**
     * The listener is registered before getLoginToken so the SDK callbacks can reach it.
     * AUTHORIZING is set first so an overlapping login is refused. 5000 is passed as the timeout
     * argument.
     */
    private fun startLogin(activity: Activity, listener: LoginResultListener) {
        listenerHolder.setListener(listener)
        setState(LoginState.AUTHORIZING)
        try {
            verifyHelper.getLoginToken(activity, 5000)
        } catch (e: Exception) {
            LogUtils.logDebugWithTag(
                "UmVerifyUtils",
                "Authorization page display exception: ${e.message}"
            )
            LogUtils.logDebugWithTag("UmVerifyUtils", "Stack trace: ${Log.getStackTraceString(e)}")
            // On a synchronous failure the state returns to PREFETCHED rather than INITIALIZED, so
            // a retry skips prefetching. The listener is told directly, and then the holder is
            // cleared so no later SDK callback reaches it again.
            setState(LoginState.PREFETCHED)
            val message = e.message ?: "Unknown error"
            val error = LoginException("Authorization page display exception: $message", cause = e)
            listener.onFailure(error)
            ToastUtils.showToast(context.getString(R.string.backup_announcement_error, message))
            listenerHolder.clear()
        }
    }

    /**
     * When the manager is registered on a lifecycle, the owner's destroy event releases the page,
     * the UI config and any pending listener, leaving the manager UNINITIALIZED.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        release()
    }

    fun login(activity: Activity, listener: LoginResultListener) {
        LogUtils.logDebugWithTag("UmVerifyUtils", "login with listener")

        // UNINITIALIZED, INITIALIZING and ERROR fail with a toast. AUTHORIZING fails without one
        // and leaves the current attempt's listener untouched.
        when (state) {
            LoginState.UNINITIALIZED, LoginState.INITIALIZING, LoginState.ERROR -> {
                val error =
                    LoginException("One-click login component is uninitialized or initializing")
                listener.onFailure(error)
                ToastUtils.showToast(R.string.backup_not_start)
                return
            }

            LoginState.AUTHORIZING -> {
                LogUtils.logDebugWithTag(
                    "UmVerifyUtils",
                    "Authorization page already exists, cannot launch again"
                )
                val error = LoginException("Authorization page already exists, cannot launch again")
                listener.onFailure(error)
                return
            }

            LoginState.PREFETCHING -> {
                LogUtils.logVerboseWithTag(
                    "UmVerifyUtils",
                    "Prefetching in progress, waiting briefly..."
                )
                // A separate thread keeps the sleep loop of up to 500 ms off the calling thread.
                // The outcome is posted back through runOnUiThread.
                Thread {
                    waitThenLogin(activity, listener)
                }.start()
                return
            }

            LoginState.INITIALIZED -> {
                LogUtils.logVerboseWithTag("UmVerifyUtils", "Starting prefetch before login")

                // One flag per login call, shared by this prefetch callback and the waiter thread
                // below. Whichever claims it first reports or starts the page, and the other stays
                // silent.
                val attempted = AtomicBoolean(false)

                val callback = object : UMPreLoginResultListener {
                    override fun onTokenSuccess(vendor: String?) {
                        Log.i("UmVerifyUtils", "Prefetching successful: $vendor")
                        LogUtils.logInfoWithTag(
                            "UmVerifyUtils",
                            "Prefetching successful, carrier: ${vendor ?: "unknown"}"
                        )
                        // The state is set before posting, so the waiter's polling loop can see
                        // PREFETCHED and exit early.
                        setState(LoginState.PREFETCHED)

                        activity.runOnUiThread {
                            // If both the waiter and this callback post while PREFETCHED, only the
                            // first to claim the flag calls startLogin. This prevents two
                            // authorization pages for one login.
                            if (attempted.compareAndSet(false, true)) {
                                LogUtils.logVerboseWithTag(
                                    "UmVerifyUtils",
                                    "Prefetch completed, proceeding with login immediately"
                                )
                                startLogin(activity, listener)
                            }
                        }
                    }

                    // The payload is parsed only for the logs. The outcome below is the same
                    // whatever code it carries.
                    override fun onTokenFailed(result: String?, message: String?) {
                        Log.e("UmVerifyUtils", "Prefetching failed: $result, $message")
                        try {
                            if (result?.contains("{") == true) {
                                val json = JSONObject(result)
                                val code = json.optString("code", "")
                                val msg = json.optString("msg", "")
                                Log.e(
                                    "UmVerifyUtils",
                                    "Prefetching failed: JSON code=$code, msg=$msg"
                                )
                                LogUtils.logDebugWithTag(
                                    "UmVerifyUtils",
                                    "Prefetching failed: code=$code, msg=$msg"
                                )
                            } else {
                                LogUtils.logDebugWithTag(
                                    "UmVerifyUtils",
                                    "Prefetching failed: $result, $message"
                                )
                            }
                        } catch (e: Exception) {
                            Log.e("UmVerifyUtils", "Prefetching failed: parse error: ${e.message}")
                            LogUtils.logDebugWithTag(
                                "UmVerifyUtils",
                                "Prefetching failed: parse error: ${e.message}"
                            )
                        }

                        // The failure reaches the listener only if the flag is still free. If the
                        // waiter already reported "preparing", this failure stays silent.
                        setState(LoginState.INITIALIZED)
                        activity.runOnUiThread {
                            if (attempted.compareAndSet(false, true)) {
                                val error =
                                    LoginException("Prefetching failed, unstable network connection")
                                listener.onFailure(error)
                                ToastUtils.showToast(context.getString(R.string.backup_network_failed))
                            }
                        }
                    }
                }

                try {
                    LogUtils.logVerboseWithTag(
                        "UmVerifyUtils",
                        "Starting prefetch process with custom callback"
                    )
                    setState(LoginState.PREFETCHING)
                    // Starts the SDK prefetch with 5000 as the timeout argument. Its result
                    // arrives later through the callback above.
                    verifyHelper.accelerateLoginPage(5000, callback)

                    // The waiter starts right after the request. For example, a prefetch that
                    // succeeds at 200 ms lets both the callback and the waiter see PREFETCHED, and
                    // the flag decides which one calls startLogin.
                    Thread {
                        waitThenLoginOnce(activity, attempted, listener)
                    }.start()

                } catch (e: Exception) {
                    LogUtils.logDebugWithTag("UmVerifyUtils", "Prefetching exception: ${e.message}")
                    LogUtils.logDebugWithTag(
                        "UmVerifyUtils",
                        "Stack trace: ${Log.getStackTraceString(e)}"
                    )
                    // Any exception raised while starting the prefetch returns the state to
                    // INITIALIZED and fails the listener directly. The attempted flag is not
                    // consulted here.
                    setState(LoginState.INITIALIZED)
                    val error = LoginException("Prefetching failed, unstable network connection")
                    listener.onFailure(error)
                    ToastUtils.showToast(context.getString(R.string.backup_network_failed))
                }
            }

            // The prefetch is already done, so the page opens at once.
            LoginState.PREFETCHED -> startLogin(activity, listener)
        }
    }

    /**
     * Adapts three lambdas to a LoginResultListener. The behaviour is exactly that of login.
     */
    fun loginWithCallbacks(
        activity: Activity,
        onSuccess: (LoginResult) -> Unit,
        onFailure: (LoginException) -> Unit,
        onCancel: () -> Unit
    ) {
        login(activity, object : LoginResultListener {
            override fun onSuccess(result: LoginResult) = onSuccess.invoke(result)
            override fun onFailure(error: LoginException) = onFailure.invoke(error)
            override fun onCancel() = onCancel.invoke()
        })
    }

    /**
     * Only INITIALIZED and PREFETCHED start a new prefetch. AUTHORIZING returns with no callback.
     * UNINITIALIZED and ERROR call onFailed. INITIALIZING and PREFETCHING return silently, without
     * calling onFailed.
     */
    fun refreshPrefetch(onFailed: () -> Unit = { emptyCallback() }) {
        when (state) {
            LoginState.AUTHORIZING -> {
                LogUtils.logDebugWithTag(
                    "UmVerifyUtils",
                    "Authorization page is displayed, cannot refresh prefetching"
                )
                return
            }

            LoginState.UNINITIALIZED, LoginState.ERROR -> {
                LogUtils.logDebugWithTag(
                    "UmVerifyUtils",
                    "Component is not initialized, cannot refresh prefetching"
                )
                onFailed()
                return
            }

            LoginState.INITIALIZED, LoginState.PREFETCHED -> {
                LogUtils.logVerboseWithTag(
                    "UmVerifyUtils",
                    "Refreshing prefetch, current state: $state"
                )
            }

            else -> return
        }

        // Dropping PREFETCHED first means a login arriving during the refresh takes the wait path
        // instead of opening the page on the previous prefetch.
        if (state == LoginState.PREFETCHED) {
            setState(LoginState.INITIALIZED)
        }

        val callback = object : UMPreLoginResultListener {
            override fun onTokenSuccess(vendor: String?) {
                Log.i("UmVerifyUtils", "Prefetching successful: $vendor")
                LogUtils.logInfoWithTag(
                    "UmVerifyUtils",
                    "Prefetching successful, carrier: ${vendor ?: "unknown"}"
                )
                // Success only marks the state. Nothing is notified, and onFailed is not called.
                setState(LoginState.PREFETCHED)
            }

            override fun onTokenFailed(result: String?, message: String?) {
                Log.e("UmVerifyUtils", "Prefetching failed: $result, $message")
                try {
                    if (result?.contains("{") == true) {
                        val json = JSONObject(result)
                        val code = json.optString("code", "")
                        val msg = json.optString("msg", "")
                        Log.e("UmVerifyUtils", "Prefetching failed: JSON code=$code, msg=$msg")
                        LogUtils.logDebugWithTag(
                            "UmVerifyUtils",
                            "Prefetching failed: code=$code, msg=$msg"
                        )
                    } else {
                        LogUtils.logDebugWithTag("UmVerifyUtils", "Prefetching failed: $result, $message")
                    }
                } catch (e: Exception) {
                    Log.e("UmVerifyUtils", "Prefetching failed: parse error: ${e.message}")
                    LogUtils.logDebugWithTag(
                        "UmVerifyUtils",
                        "Prefetching failed: parse error: ${e.message}"
                    )
                }
                // The failure code is only logged. The caller learns of the failure only through
                // onFailed, which is a no-op when no callback was passed.
                setState(LoginState.INITIALIZED)
                onFailed()
            }
        }

        try {
            LogUtils.logVerboseWithTag(
                "UmVerifyUtils",
                "Starting prefetch process with custom callback"
            )
            // PREFETCHING is set before the SDK call, so a login in the meantime waits through
            // waitThenLogin instead of starting its own prefetch.
            setState(LoginState.PREFETCHING)
            verifyHelper.accelerateLoginPage(5000, callback)
        } catch (e: Exception) {
            LogUtils.logDebugWithTag("UmVerifyUtils", "Prefetching exception: ${e.message}")
            LogUtils.logDebugWithTag("UmVerifyUtils", "Stack trace: ${Log.getStackTraceString(e)}")
            setState(LoginState.INITIALIZED)
            onFailed()
        }
    }

    /**
     * build both constructs and initializes the manager. It therefore comes back in ERROR, in
     * PREFETCHING or, if the prefetch call threw, in INITIALIZED. The stored callback may still
     * fire afterwards, when that first prefetch fails asynchronously.
     */
    class LoginManagerBuilder(
        private val context: Context,
    ) {
        /**
         * Defaults to a no-op, so build works without setListener.
         */
        private var listener: () -> Unit = { defaultCallback() }

        private fun defaultCallback() {}

        /**
         * The callback must be set before build, because build passes the current value to
         * initialize only once.
         */
        fun setListener(listener: () -> Unit): LoginManagerBuilder {
            this.listener = listener
            return this
        }

        fun build(): OneClickLoginManager {
            return OneClickLoginManager(context).apply {
                initialize(listener)
            }
        }
    }

    /**
     * Normal flow: UNINITIALIZED, INITIALIZING, INITIALIZED, PREFETCHING, PREFETCHED, AUTHORIZING.
     * Failures return to INITIALIZED, or to ERROR during setup, and release resets to
     * UNINITIALIZED.
     */
    enum class LoginState {
        UNINITIALIZED, INITIALIZING, INITIALIZED, PREFETCHING, PREFETCHED, AUTHORIZING, ERROR
    }

    /**
     * message is non-null, unlike the Throwable default. code defaults to "" and can only be read
     * inside this class.
     */
    class LoginException(
        override val message: String,
        private val code: String = "",
        override val cause: Throwable? = null
    ) : Exception(message, cause)

    /**
     * Holds at most one listener. Each completion method notifies and then clears it, so a second
     * SDK callback for the same attempt, such as a cancel after a failure, finds null and does
     * nothing.
     */
    private class ListenerHolder {
        private var listener: LoginResultListener? = null

        /**
         * A newer call replaces any listener still stored, and the replaced one is never notified.
         */
        fun setListener(listener: LoginResultListener) {
            this.listener = listener
        }

        fun clear() {
            listener = null
        }

        fun succeed(result: LoginResult) {
            listener?.onSuccess(result)
            clear()
        }

        fun fail(error: LoginException) {
            listener?.onFailure(error)
            clear()
        }

        fun cancel() {
            listener?.onCancel()
            clear()
        }
    }
}
