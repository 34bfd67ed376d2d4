package com.norbelia.total.bean

/** A currency and its rate: units of it per US dollar, as of createdAt. */
data class CurrencyName(
    val name: String = "",
    val code: String = "",
    val usdExchangeRate: Double = 1.0,
    val createdAt: String = "",
)
