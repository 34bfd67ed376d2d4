/*
 * Answers whatever VipUtils.isPermanentVip reports, read again on each call.
 */
package com.norbelia.total.utils

/** A purchase that lifts the ads for good: a permanent VIP. */
object PurchaseUtils {
    fun isPurchased(): Boolean = VipUtils.isPermanentVip
}
