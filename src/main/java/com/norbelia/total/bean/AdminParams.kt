package com.norbelia.total.bean

/**
 * One app's record on the backend: the admin params of this app (ids, prices, switches, help and
 * registration texts), and, for other apps (market list, download info), their name, icon and
 * download. Every field has a default so that a record missing fields still reads.
 */
data class AdminParams(
    val package_name: String = "",
    val name: String = "",
    val logo_url: String = "",
    val app_desc: String = "",
    val version_name: String = "",
    val apk_file_size: Long = 0,
    val down_app_url: String = "",
    val market_url: String = "",
    val qq_hulian_app_id: String? = null,
    val pay_wechat_app_id: String? = null,
    val pay_alipay_app_id: String? = null,
    val sub_channel_id: String? = null,
    val main_package_name: String? = null,
    val registration_number: String? = null,
    val registration_number_alias: String? = null,
    val um_sdk_auth_info: String? = null,
    val supportWechatLogin: Boolean = false,
    val hide_purchase: Int = 0,
    val openHelp: Int = 0,
    val help_url: String? = null,
    val vip_membership_privileges: String = "",
    val month_price_1: Double = 0.0,
    val month_price_3: Double = 0.0,
    val month_price_12: Double = 0.0,
    val permanent_price: Double = 0.0
)
