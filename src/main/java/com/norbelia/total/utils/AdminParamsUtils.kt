package com.norbelia.total.utils

/** Which registration text the about screen shows when the admin params give both. */
object AdminParamsUtils {
    /**
     * The number itself wherever the account page shows it (every build but Google's); the alias
     * on Google builds, where the account page shows no number.
     */
    fun isRegistrationPreferred(): Boolean = !UmengHelper.isGoogle()
}
