package com.norbelia.total.utils

import android.app.Activity

object ActivityUtils {
    /** The account and settings page. */
    fun openSettings(activity: Activity) = ActivityLauncher.openAbout(activity)

    /** This app's page in the app store. */
    fun openRate(activity: Activity) = ActivityLauncher.openMarketDetail(activity)
}
