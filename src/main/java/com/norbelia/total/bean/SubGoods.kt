package com.norbelia.total.bean

import java.io.Serializable

/** One choice of a gift (size, colour ...): its price in points, picture index and stock. */
data class SubGoods(
    val id: Long = 0L,
    val name: String = "",
    val price: Float = 0f,
    val publicity_map_index: Int = 0,
    val stock: Int = 0,
) : Serializable
