package com.norbelia.total.bean

/**
 * The backend's answer to a login: the session token, or, for a third-party account no user is
 * bound to yet, that account (to be bound to a phone first).
 */
data class LoginBean(val token: String? = null, val third_party: ThirdParty? = null)
