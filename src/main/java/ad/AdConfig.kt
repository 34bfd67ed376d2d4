/*
 * Hands out fixed ad slot ids and reports whether ads are off. It rereads AdHelper's stored switch
 * on every call.
 */
package ad

/** The ad slot ids (the stand-in SDK answers every slot with no fill). */
object AdConfig {
    private const val FULL_SCREEN_ID = "full_screen_video"
    private const val REWARD_ID = "reward_video"

    fun isDisabled(): Boolean = !AdHelper.isAdEnabled()

    fun getFullScreenId(): String = FULL_SCREEN_ID

    fun getRewardId(): String = REWARD_ID
}
