package com.norbelia.total.bean

/** The user's points balance as the backend's integral rank call returns it. */
data class IntegralTotal(
    val total_fraction: Long = 0
)
