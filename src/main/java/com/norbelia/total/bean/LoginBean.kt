package com.norbelia.total.bean

/**
 * The backend's answer to a login: the user with the session token, or, for a third-party account
 * no user is bound to yet, that account (to be bound to a phone first).
 */
data class LoginBean(val user_info: AGV2UserInfo? = null, val third_party: ThirdParty? = null)
