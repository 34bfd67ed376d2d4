/*
 * Two thin launchers for the exit popup's actions, both handing the activity on to
 * ActivityLauncher.
 */
package com.norbelia.total.utils

import android.app.Activity

object ActivityUtils {
    /** The settings of the ads the exit popup offers. */
    fun openSettings(activity: Activity) = ActivityLauncher.openAdSettings(activity)

    /** This app's page in the app store. */
    fun openRate(activity: Activity) = ActivityLauncher.openMarketDetail(activity)
}
