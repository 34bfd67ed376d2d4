/*
 * Returns the absolute path of the app's cache directory for a given context.
 */
package app.cache

import android.content.Context

object CacheDirectory {
    fun getCacheDirPath(context: Context): String {
        return context.cacheDir.absolutePath
    }
}
