package com.norbelia.total.bean

/** One entry of the points ledger: the change (negative when spent), its text and time (millis). */
data class IntegralHistory(
    val id: Long = 0L,
    val fraction: Long = 0L,
    val log: String = "",
    val create_time: Long = 0L,
)
