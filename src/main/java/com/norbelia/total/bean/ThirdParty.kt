package com.norbelia.total.bean

import java.io.Serializable

/**
 * A third-party account (type "wechat" or "qq") the backend knows no user for yet; posted on
 * EventBus so the login screen asks to bind it to a phone.
 */
data class ThirdParty(val type: String, val openid: String) : Serializable
