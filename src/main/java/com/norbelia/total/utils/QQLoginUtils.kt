/*
 * Wraps the Tencent SDK for QQ login around one lazily created instance held in tencent.
 * getTencent creates it on first use through initSdk, which needs a QQ app id from LoginUtils.
 * Without that id, tencent stays null and logout and login return without doing anything. login
 * reports a still-valid session straight to the listener as JSON; otherwise it starts the SDK
 * login flow.
 */
package com.norbelia.total.utils

import android.app.Activity
import android.content.Context
import android.os.Build
import app.R
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import network.NetworkUtils
import org.json.JSONObject
import toast.ToastUtils

object QQLoginUtils {

    private var tencent: Tencent? = null

    fun initSdk(context: Context) {
        val qqAppId = LoginUtils.getQqAppId()
        if (qqAppId.isNullOrEmpty()) {
            LogUtils.logDebugWithTag("QQLoginUtils", "qq_app_id not set")
            return
        }
        // This runs on every initSdk call that has an app id, even when the instance already
        // exists.
        Tencent.setIsPermissionGranted(true, Build.MODEL)
        if (tencent == null) {
            tencent = Tencent.createInstance(qqAppId, context.applicationContext)
        }
    }

    fun logout(context: Context) {
        getTencent(context)?.logout(context.applicationContext)
    }

    fun login(
        context: Context,
        qqIUiListener: IUiListener
    ) {
        val tencent = getTencent(context) ?: return
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.showToast(R.string.network_unavailable)
            return
        }

        // For a valid session no login screen is shown: openid, access_token and expires_in are
        // read from the instance and passed to onComplete, with expires_in as a string.
        if (tencent.isSessionValid) {
            val openId = tencent.openId
            val accessToken = tencent.accessToken
            val expiresIn: String = tencent.expiresIn.toString()

            val jsonObject = JSONObject()
            jsonObject.put("openid", openId)
            jsonObject.put("access_token", accessToken)
            jsonObject.put("expires_in", expiresIn)

            qqIUiListener.onComplete(jsonObject)
            return
        }
        // Here context must be an Activity, and the SDK reports the login result to qqIUiListener.
        tencent.login(context as Activity, "all", qqIUiListener)
    }

    fun getTencent(context: Context): Tencent? {
        if (tencent != null) return tencent
        initSdk(context)
        return tencent
    }

}
