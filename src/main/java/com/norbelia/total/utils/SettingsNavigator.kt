/*
 * Two ways into settings screens: one hands off to ActivityLauncher's language screen, the other
 * opens the system's details page for this app.
 */
package com.norbelia.total.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings

object SettingsNavigator {
    /** The app's general settings: its language. */
    fun openCommonSettings(context: Context) = ActivityLauncher.openLanguage(context)

    /** The system page of this app: its permissions. */
    fun openSecuritySettings(context: Context) {
        // The package: URI picks out this app's own page.
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.packageName))
        ActivityLauncher.safeStartActivity(context, intent)
    }
}
