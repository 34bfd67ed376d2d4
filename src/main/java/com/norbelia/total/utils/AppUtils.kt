/*
 * Forwards each app-level action to ActivityLauncher, SupportNavigator, XUpdateManager or
 * DeviceUtils, and holds no state of its own.
 */
package com.norbelia.total.utils

import android.app.Activity
import android.content.Context
import app.support.XUpdateManager

object AppUtils {
    fun openFeedback(activity: Activity) = ActivityLauncher.startFeedback(activity)

    fun openPrivacy(activity: Activity) = SupportNavigator.openPrivacyPolicy(activity)

    /** The licence the app is used under: the user agreement. */
    fun openLicense(activity: Activity) = SupportNavigator.openUserAgreement(activity)

    /** Asks the update server; a newer version is offered in a dialog. */
    fun checkUpdate(activity: Activity) = XUpdateManager.update(activity)

    /**
     * Made static for Java callers; the name itself comes from DeviceUtils.
     */
    @JvmStatic
    fun getAppName(context: Context): String = DeviceUtils.getAppName(context)
}
