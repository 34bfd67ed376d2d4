/*
 * Starts the main activity named by AppInitializer. CLEAR_TOP with SINGLE_TOP hands the intent to
 * an instance that is already running instead of making a new one.
 */
package com.norbelia.total.utils

import android.content.Context
import android.content.Intent
import app.ids.AppInitializer

object MainPageUtils {
    /** Back to the main screen, closing the screens above it. */
    fun openMain(context: Context) {
        val intent = Intent(context, AppInitializer.getMainActivityClass())
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        context.startActivity(intent)
    }
}
