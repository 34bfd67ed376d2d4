/*
 * Starts AGDebugActivity from the given activity each time the version text is clicked.
 */
package com.norbelia.total.utils

import android.app.Activity
import android.content.Intent
import com.norbelia.total.activity.AGDebugActivity

/** The about screen's version text is the way to the debug page. */
object DebugUtils {
    fun onVersionClick(activity: Activity) {
        activity.startActivity(Intent(activity, AGDebugActivity::class.java))
    }
}
