package com.norbelia.total.bean

/** The user's points balance as the server reports it. */
data class IntegralTotal(
    val total_fraction: Long = 0L,
)
