package com.norbelia.total.bean

import java.io.Serializable

/**
 * A gift that points buy. publicity_map holds the picture URLs joined by "|"; a sub-goods item
 * points at its picture by index.
 */
data class Goods(
    val id: Long = 0L,
    val name: String = "",
    val buy_count: Int = 0,
    val content: String? = null,
    val wechat: String? = null,
    val lowest_price: Float = 0f,
    val publicity_map: String = "",
) : Serializable
