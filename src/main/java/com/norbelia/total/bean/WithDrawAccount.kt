package com.norbelia.total.bean

/** The account withdrawals are paid to, with the real name of its holder. */
data class WithDrawAccount(
    val account: String = "",
    val name: String = "",
)
