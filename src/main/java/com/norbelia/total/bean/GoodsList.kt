package com.norbelia.total.bean

/** A gift's detail: the gift and its choices. */
data class GoodsList(
    val main: Goods = Goods(),
    val sub: List<SubGoods> = emptyList(),
)
