/*
 * Gives this package a VIP check that reads VipUtils.isVip on each call.
 */
package ads

import com.norbelia.total.utils.VipUtils

object UserManager {
    fun isVip(): Boolean = VipUtils.isVip
}
