package com.norbelia.total.bean

/** A way of paying out a withdrawal, with the points one withdrawal may take (min to max). */
data class WithDrawMethod(
    val id: Int = 0,
    val name: String = "",
    val min_amount: Float = 0f,
    val max_amount: Float = 0f,
)
