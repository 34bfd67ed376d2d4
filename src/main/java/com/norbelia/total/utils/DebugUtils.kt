package com.norbelia.total.utils

import android.app.Activity
import android.content.Intent
import android.os.SystemClock
import com.norbelia.total.activity.AGDebugActivity

/** Five taps on the version, each within a second and a half of the last, open the debug page. */
object DebugUtils {
    private const val TAPS = 5
    private const val GAP_MS = 1500L
    private var taps = 0
    private var lastTap = 0L

    fun onVersionClick(activity: Activity) {
        val now = SystemClock.uptimeMillis()
        taps = if (now - lastTap <= GAP_MS) taps + 1 else 1
        lastTap = now
        if (taps >= TAPS) {
            taps = 0
            activity.startActivity(Intent(activity, AGDebugActivity::class.java))
        }
    }
}
