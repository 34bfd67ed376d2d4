package com.norbelia.total.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings

object SettingsNavigator {
    /** The app's own settings (ads). */
    fun openCommonSettings(context: Context) = ActivityLauncher.openAdSettings(context)

    /** The system's page for this app: its permissions and data. */
    fun openSecuritySettings(context: Context) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.packageName))
        ActivityLauncher.safeStartActivity(context, intent)
    }
}
