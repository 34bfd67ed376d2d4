/*
 * Fetches network parameters, user info and integral data through RequestUtils.request and writes
 * each result into a local store, and sends log payloads in the background. Each request pairs a
 * suspend API call with a success callback that saves the response data. All calls except
 * initNetWorkParams and logV2 return early without a request until privacy consent is given, and
 * the user-specific ones also require a login. The merge step keeps an MMKV flag so it is skipped
 * after one success.
 */
package com.norbelia.total.net

import android.content.Context
import com.norbelia.total.net.api.BaseApi
import com.norbelia.total.utils.DeviceUtils2
import com.norbelia.total.utils.IntegralStore
import com.norbelia.total.utils.LogUtils
import com.norbelia.total.utils.NetParamsStore
import com.norbelia.total.utils.RequestUtils
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.ids.AppInitializer

object JustOneNet {

    private const val TAG = "JustOneNet"

    /**
     * Starts the three sync steps in this order; initIntegralInfo is not part of it.
     */
    fun initAll() {
        initNetWorkParams()
        initUserInfo()
        mergeIntegralInfo()
    }

    fun initIntegralInfo(context: Context) {
        // Without privacy consent no request is made and the stored total fraction is left as it
        // was.
        if (!AppInitializer.hasAgreedPrivacy()) return

        val agIntegralApi = BaseApi.getAGIntegralApi()
        RequestUtils.request(
            block = { agIntegralApi.integralRank() },
            onSuccess = {
                IntegralStore.saveTotalFraction(it.data.total_fraction)
            }
        )
    }

    fun initNetWorkParams() {
        val agApi = BaseApi.getAGApi()
        RequestUtils.request(
            block = {
                agApi.netWorkParams()
            },
            onSuccess = {
                it.data.apply { NetParamsStore.saveNetParams(this) }
            }
        )
    }


    /**
     * The caller's onSuccess is invoked only from the success callback, after the user info has
     * been saved, so it never runs when a guard returns early.
     */
    fun initUserInfo(onSuccess: () -> Unit = {}) {
        if (!AppInitializer.hasAgreedPrivacy()) return

        val v2UserApi = BaseApi.v2UserApi
        if (!DeviceUtils2.isLogin()) return

        RequestUtils.request(
            block = {
                v2UserApi.userInfo()
            },
            onSuccess = {
                it.data.apply { DeviceUtils2.saveUserInfo(this) }
                onSuccess()
            }
        )
    }

    fun logV2(params: HashMap<String, Any>) {
        val logApi = BaseApi.logApi
        // The send runs on GlobalScope, so the caller returns at once; any exception is only
        // logged, never rethrown.
        GlobalScope.launch(Dispatchers.IO) {
            try {
                logApi.log(params)
                LogUtils.logVerboseWithTag(TAG, "Crash log sent successfully")
            } catch (e: Exception) {
                LogUtils.logErrorWithTag(TAG, "Error sending crash log", e)
            }
        }
    }

    fun mergeIntegralInfo() {
        LogUtils.logDebugWithTag(TAG, "merge2V2 start")
        if (!AppInitializer.hasAgreedPrivacy()) {
            LogUtils.logDebugWithTag(TAG, "merge2V2 用户未同意隐私政策")
            return
        }
        if (!DeviceUtils2.isLogin()) {
            LogUtils.logDebugWithTag(TAG, "merge2V2 用户未登录")
            return
        }

        val agIntegralApi = BaseApi.getAGIntegralApi()
        // Flag set once the merge request has succeeded, so it only runs once
        val v2MergeIntegral = MMKV.defaultMMKV().decodeBool("v2MergeIntegral2", false)
        if (v2MergeIntegral) {
            LogUtils.logDebugWithTag(TAG, "merge2V2 已经合并过了")
            return
        }

        // The flag is written only in onSuccess, so a failed merge is attempted again on the next
        // call.
        RequestUtils.request(
            block = { agIntegralApi.merge2V2() },
            onSuccess = {
                MMKV.defaultMMKV().encode("v2MergeIntegral2", true)
            }
        )
    }

}
