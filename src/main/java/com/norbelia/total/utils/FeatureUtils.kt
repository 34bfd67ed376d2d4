/*
 * Always answers true; nothing is read or stored.
 */
package com.norbelia.total.utils

/** The about screen's feature rows (sharing the app, supporting it): nothing switches them off. */
object FeatureUtils {
    fun isEnabled(): Boolean = true
}
