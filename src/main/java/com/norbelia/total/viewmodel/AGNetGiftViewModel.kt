/*
 * Holds the points balance as Compose long state, seeded from IntegralStore and refreshed by
 * integralRank, and compared against the fixed threshold limitFraction.
 */
package com.norbelia.total.viewmodel

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.mutableLongStateOf
import com.norbelia.total.net.api.BaseApi
import com.norbelia.total.utils.DeviceUtils2
import com.norbelia.total.utils.IntegralStore
import com.norbelia.total.viewmodel.base.BaseNetViewModel

/** The gift-suggestion screen: suggesting needs a points balance of at least limitFraction. */
class AGNetGiftViewModel : BaseNetViewModel() {

    val limitFraction: Long = 1000L

    /** The user's balance, the kept one until the backend's arrives. */
    val totalIntegral: MutableLongState = mutableLongStateOf(IntegralStore.getIntegral())

    fun integralRank() {
        // Signed out, the balance shown is 0 and no request is sent; the store is left as it is.
        if (!DeviceUtils2.isLogin()) {
            totalIntegral.longValue = 0L
            return
        }
        // No error handler is passed; a failure leaves the seeded value shown.
        launchNetRequest(
            request = { BaseApi.getAGIntegralApi().integralRank() },
            success = {
                IntegralStore.saveTotalFraction(it.data.total_fraction)
                totalIntegral.longValue = it.data.total_fraction
            }
        )
    }
}
