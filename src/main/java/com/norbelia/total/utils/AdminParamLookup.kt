/*
 * Resolves named configuration values, preferring the value from the stored network params and
 * falling back to a local string resource. paramMappers ties each of the seven accepted names to a
 * fallback resource id and an extractor on AdminParams. isSubChannelConfigured builds on getParam,
 * and isPurchaseHidden reads the stored params directly.
 */
package com.norbelia.total.utils

import android.text.TextUtils
import app.ids.AppContext
import app.R
import com.norbelia.total.bean.AdminParams

/**
 * 管理员参数查找器
 * 用于从管理员参数或本地字符串资源中获取配置参数
 */
object AdminParamLookup {

    /**
     * Supporting a new parameter needs both a string resource and an AdminParams field here; names
     * absent from this map are rejected by getParam.
     */
    private val paramMappers = mapOf<String, Pair<Int, (AdminParams) -> String?>>(
        "qq_hulian_app_id" to Pair(R.string.qq_hulian_app_id) { it.qq_hulian_app_id },
        "pay_wechat_app_id" to Pair(R.string.pay_wechat_app_id) { it.pay_wechat_app_id },
        "pay_alipay_app_id" to Pair(R.string.pay_alipay_app_id) { it.pay_alipay_app_id },
        "sub_channel_id" to Pair(R.string.sub_channel_id) { it.sub_channel_id },
        "main_package_name" to Pair(R.string.main_package_name) { it.main_package_name },
        "registration_number" to Pair(R.string.registration_number) { it.registration_number },
        "um_sdk_auth_info" to Pair(R.string.um_sdk_auth_info) { it.um_sdk_auth_info }
    )

    /**
     * 获取参数值
     * @param paramName 参数名称
     * @return 参数值，如果不存在则返回默认值
     */
    fun getParam(paramName: String): String {
        // The params are reloaded on every call, with no caching.
        val params = NetParamsStore.loadNetParams()
        // An unknown name throws IllegalArgumentException rather than falling back.
        val (resourceId, netValueExtractor) = paramMappers[paramName]
            ?: throw IllegalArgumentException("No mapping found for parameter: $paramName")

        val netValue = params?.let { netValueExtractor(it) }
        // A null or empty network value, or missing params, selects the resource. Only the
        // resource value has its spaces removed, so "12 34" becomes "1234", while a network value
        // is returned unchanged.
        return if (!TextUtils.isEmpty(netValue)) {
            netValue!!
        } else {
            AppContext.getContext().getString(resourceId).replace(" ", "")
        }
    }

    /**
     * 检查子渠道是否已配置
     * @return 是否已配置
     */
    fun isSubChannelConfigured(): Boolean {
        // For example, "0", "-3" and "abc" all fail the positive-number check, while "5" passes if
        // a main package name is also present.
        val subChannelId = getParam("sub_channel_id")
        val mainPackageName = getParam("main_package_name")
        // A non-numeric id counts as not configured.
        return !TextUtils.isEmpty(subChannelId) && (subChannelId.toIntOrNull() ?: 0) > 0 && !TextUtils.isEmpty(mainPackageName)
    }

    fun getValue(paramName: String): String = getParam(paramName)

    /** The backend hides the purchase entries with hide_purchase = 1. */
    fun isPurchaseHidden(): Boolean = NetParamsStore.loadNetParams()?.hide_purchase == 1
}
