/*
 * Builds a market details intent for this package and asks the package manager whether any
 * activity resolves it, without starting one.
 */
package com.norbelia.total.utils

import android.content.Intent
import android.net.Uri
import app.ids.AppContext

object RateUtils {
    /** Whether an app store can open this app's page (where rating happens). */
    fun canRate(): Boolean {
        val context = AppContext.getContext()
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${context.packageName}"))
        return intent.resolveActivity(context.packageManager) != null
    }
}
