package com.norbelia.total.bean

/** A gift order as the order list shows it. */
data class GoodsOrder(
    val order_no: String = "",
    val main_name: String = "",
    val sub_name: String = "",
    val amount: Long = 0L,
    val number: Int = 0,
    val status: String = "",
    val order_time: String = "",
    val receipt_name: String = "",
    val receipt_phone: String = "",
    val receipt_area: String = "",
    val receipt_address: String = "",
)
