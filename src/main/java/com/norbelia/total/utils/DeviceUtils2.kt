/*
 * Keeps the token and the user as separate MMKV entries, with the user stored as JSON through
 * MmkvJsonUtils. Every read goes back to MMKV. The token alone decides login, so getUserInfo and
 * getNickName answer nothing once it is gone.
 */
package com.norbelia.total.utils

import android.content.pm.ApplicationInfo
import app.ids.AppContext
import com.norbelia.total.bean.AGV2UserInfo
import com.tencent.mmkv.MMKV

/**
 * The login store: the signed-in user and the session token the requests carry (HeaderConfig).
 * Logged in means a token is kept; logout forgets both.
 */
object DeviceUtils2 {
    private const val KEY_USER_INFO = "ag_user_info"
    private const val KEY_TOKEN = "ag_token"

    /** Keeps the user; a user without a token (user info refresh) keeps the current token. */
    @JvmStatic
    fun saveUserInfo(userInfo: AGV2UserInfo) {
        if (!userInfo.token.isNullOrEmpty()) {
            MMKV.defaultMMKV().encode(KEY_TOKEN, userInfo.token)
        }
        MmkvJsonUtils.putObject(KEY_USER_INFO, userInfo)
    }

    /**
     * A user stored without a token stays hidden: this answers null until a token exists.
     */
    @JvmStatic
    fun getUserInfo(): AGV2UserInfo? =
        if (isLogin()) MmkvJsonUtils.getObject(KEY_USER_INFO, AGV2UserInfo::class.java) else null

    @JvmStatic
    fun getToken(): String = MMKV.defaultMMKV().decodeString(KEY_TOKEN).orEmpty()

    @JvmStatic
    fun isLogin(): Boolean = getToken().isNotEmpty()

    /** The profile shows only for a signed-in user. */
    @JvmStatic
    fun isLoginEnabled(): Boolean = isLogin()

    @JvmStatic
    fun getNickName(): String = getUserInfo()?.nickname.orEmpty()

    /**
     * True for builds marked debuggable, read from the flags in the application info.
     */
    @JvmStatic
    fun isDebugBuild(): Boolean =
        (AppContext.getContext().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0

    @JvmStatic
    fun logout() {
        // Writes null over both entries, the token first, so isLogin is already false before the
        // user entry is cleared.
        MMKV.defaultMMKV().encode(KEY_TOKEN, null as String?)
        MMKV.defaultMMKV().encode(KEY_USER_INFO, null as String?)
    }
}
