package com.norbelia.total.bean

/** One withdrawal: the amount in money, the account it goes to, its state and time (millis). */
data class WithdrawRecord(
    val id: Long = 0L,
    val amount: Float = 0f,
    val account: String = "",
    val status: String = "",
    val create_time: Long = 0L,
)
