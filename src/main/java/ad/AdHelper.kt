package ad

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import com.tencent.mmkv.MMKV

/**
 * Ads on or off, and the banner. Ads are on unless the user turned them off in the ad settings
 * (MMKV "ad_shield"). The ad SDK is a stand-in that never fills a slot, so no banner is shown.
 */
object AdHelper {
    /**
     * decodeBool returns false for a missing key, so ads count as enabled until ad_shield is
     * stored as true.
     */
    fun isAdEnabled(): Boolean = !MMKV.defaultMMKV().decodeBool("ad_shield", false)

    /** Clears the container and hides it: there is no banner to put in it. */
    @JvmOverloads
    fun showBanner(activity: Activity, container: FrameLayout?, codeId: String? = null, width: Int = 0) {
        // A null container means there is nothing to clear, so the call does nothing.
        container ?: return
        container.removeAllViews()
        container.visibility = View.GONE
    }
}
