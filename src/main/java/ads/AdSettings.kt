/*
 * Answers ad checks for this package by passing through to AdHelper's stored switch.
 */
package ads

import ad.AdHelper

/** Whether an ad may be requested now. */
object AdSettings {
    fun isAdOpen(): Boolean = AdHelper.isAdEnabled()

    /** The ad SDK needs no set-up, so it is always ready to take a request. */
    fun isAdReady(): Boolean = true
}
