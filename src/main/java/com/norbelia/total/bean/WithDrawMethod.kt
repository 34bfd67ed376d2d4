package com.norbelia.total.bean

/** A way of paying out a withdrawal, with its limits in money (points / 1000). */
data class WithDrawMethod(
    val id: Int = 0,
    val name: String = "",
    val min_amount: Float = 0f,
    val max_amount: Float = 0f,
)
