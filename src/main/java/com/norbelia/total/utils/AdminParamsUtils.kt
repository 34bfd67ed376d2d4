package com.norbelia.total.utils

/** Which registration text the about screen shows when the admin params give both. */
object AdminParamsUtils {
    /**
     * The store builds show the registration number itself (stores check it against the listing);
     * the app's own builds show its alias.
     */
    fun isRegistrationPreferred(): Boolean = !ChannelUtils.isMainChannel()
}
