package com.norbelia.total.bean

import java.io.Serializable

/** A shipping address (consignee). */
data class Receipt(
    val id: Long = 0L,
    val name: String = "",
    val phone: String = "",
    val province_city_district: String = "",
    val address: String = "",
) : Serializable
