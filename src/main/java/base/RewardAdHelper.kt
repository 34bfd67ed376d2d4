/*
 * Runs the ad block synchronously, and skips it when the activity is already finishing.
 */
package base

import androidx.fragment.app.FragmentActivity

object RewardAdHelper {
    /** Runs the block that requests and shows the reward ad. */
    fun showRewardAd(activity: FragmentActivity, block: () -> Unit) {
        if (!activity.isFinishing) block()
    }
}
