package com.norbelia.total.bean

/** A weather load: running (isRefreshing) and, once ended, whether it brought weather (isSuccess). */
data class RefreshState(
    val isRefreshing: Boolean = false,
    val isSuccess: Boolean = false,
)
