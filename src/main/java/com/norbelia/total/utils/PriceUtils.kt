/*
 * Multiplies in double and rounds to the nearest Long, with halves going up; e.g. a unit of 0.5
 * times 3 gives 1.5, which becomes 2.
 */
package com.norbelia.total.utils

import com.norbelia.total.bean.Goods
import kotlin.math.roundToLong

/** Prices of gifts, in points. */
object PriceUtils {

    /** The points for count items at the unit price; a unit price of 0 falls back to the gift's lowest price. */
    fun calculateTotal(price: Float, goods: Goods, count: Int): Long {
        // Only a price above zero is used, so a negative price also falls back to the lowest
        // price.
        val unit = if (price > 0f) price else goods.lowest_price
        return (unit.toDouble() * count).roundToLong()
    }
}
