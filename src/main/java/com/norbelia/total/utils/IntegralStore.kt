/*
 * Writes and reads one Long in MMKV's default store. Only saveTotalFraction changes it, and before
 * any save the balance reads as 0.
 */
package com.norbelia.total.utils

import com.tencent.mmkv.MMKV

/** The last points balance the server reported, kept for the screens that check it before buying. */
object IntegralStore {
    private const val KEY_TOTAL_FRACTION = "integral_total_fraction"

    @JvmStatic
    fun saveTotalFraction(totalFraction: Long) {
        MMKV.defaultMMKV().encode(KEY_TOTAL_FRACTION, totalFraction)
    }

    @JvmStatic
    fun getIntegral(): Long = MMKV.defaultMMKV().decodeLong(KEY_TOTAL_FRACTION, 0L)
}
