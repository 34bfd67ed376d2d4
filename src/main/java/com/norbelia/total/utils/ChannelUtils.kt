/*
 * Each check hands off to UmengHelper. isMainChannel is the leftover case, true only when all
 * three groups and isGoogle are false, so a new group has to be added there too.
 */
package com.norbelia.total.utils

/**
 * The build's channel in the groups the Java screens ask about, from UmengHelper's channel rules:
 * the phone-maker stores, the vendor (honor) and partner (yyb) stores, and the main channel (the
 * app's own builds: any other channel but google).
 */
object ChannelUtils {
    fun isStoreChannel(): Boolean = UmengHelper.isStoreRestricted()

    fun isVendorChannel(): Boolean = UmengHelper.isHonor()

    fun isPartnerChannel(): Boolean = UmengHelper.isYyb()

    fun isMainChannel(): Boolean =
        !isStoreChannel() && !isVendorChannel() && !isPartnerChannel() && !UmengHelper.isGoogle()
}
