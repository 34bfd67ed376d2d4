package com.norbelia.total.bean

/**
 * The backend's envelope: code 20000 is success, 40000 carries a message to show, 7000x are
 * session codes (see TokenInterceptor); data is the payload, null when there is none.
 */
data class NetResponse<T>(
    val code: Int,
    val message: String,
    val data: T
)
