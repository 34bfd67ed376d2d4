package com.norbelia.total.bean

import androidx.annotation.StringRes

/** A VIP period offered for points: its name, price in points and the level sent to the server. */
data class ExchangeVip(
    @StringRes val text: Int,
    val integral: Long,
    val level: Int,
)
