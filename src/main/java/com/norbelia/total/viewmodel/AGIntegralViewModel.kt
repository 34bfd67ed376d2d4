/*
 * Each method forwards one points request to AGIntegralApi and answers through callbacks. Methods
 * whose answer carries total_fraction write it to IntegralStore before reporting success. merge2V2
 * chains a merge and a balance read so that onDone fires once either way, and integralRank
 * short-circuits when signed out by storing 0 and reporting an empty IntegralTotal.
 */
package com.norbelia.total.viewmodel

import com.norbelia.total.bean.CourseSkuCodeDetail
import com.norbelia.total.bean.IntegralHistory
import com.norbelia.total.bean.IntegralTotal
import com.norbelia.total.interfacee.net.AGIntegralApi
import com.norbelia.total.net.api.BaseApi
import com.norbelia.total.utils.DeviceUtils2
import com.norbelia.total.utils.IntegralStore
import com.norbelia.total.viewmodel.base.BaseNetViewModel

/**
 * The signed-in user's points: balance, ledger, spending. Each balance the backend reports is kept
 * in IntegralStore for the screens that check it before buying. Signed out, the balance is 0.
 */
class AGIntegralViewModel : BaseNetViewModel() {

    private val api: AGIntegralApi
        get() = BaseApi.getAGIntegralApi()

    /** Merges the user's pre-v2 points into the ledger, keeps the new balance, then runs onDone. */
    fun merge2V2(onDone: () -> Unit) {
        // Signed out, nothing is merged and onDone runs at once.
        if (!DeviceUtils2.isLogin()) {
            onDone()
            return
        }
        // Whether or not the merge succeeded, the balance is read next, and either outcome of that
        // read runs onDone, so it runs exactly once.
        val next = { integralRank({ onDone() }, { onDone() }) }
        launchNetRequest(
            request = { api.merge2V2() },
            success = { next() },
            error = { _, _ -> next() }
        )
    }

    fun integralRank(onSuccess: (IntegralTotal) -> Unit, onError: (String) -> Unit) {
        if (!DeviceUtils2.isLogin()) {
            // Zeroing the store keeps a balance from an earlier account from being read later.
            IntegralStore.saveTotalFraction(0L)
            // Answered synchronously, before this method returns, unlike the network path.
            onSuccess(IntegralTotal())
            return
        }
        launchNetRequest(
            request = { api.integralRank() },
            success = {
                IntegralStore.saveTotalFraction(it.data.total_fraction)
                onSuccess(it.data)
            },
            error = { _, message -> onError(message) }
        )
    }

    /** Spends fraction points for what log names; onError gets the backend's reason (e.g. too few points). */
    fun integralReduce(fraction: Long, log: String, onSuccess: () -> Unit, onError: (String) -> Unit) {
        // The answer's total_fraction is the balance after spending, so the store matches without
        // a separate integralRank call.
        launchNetRequest(
            request = { api.integralReduce(hashMapOf("fraction" to fraction, "log" to log)) },
            success = {
                IntegralStore.saveTotalFraction(it.data.total_fraction)
                onSuccess()
            },
            error = { _, message -> onError(message) }
        )
    }

    /** Creates an unpaid order buying integral points at price; onSuccess gets what the payer uses. */
    fun createIntegralOrder(
        deviceId: String,
        integral: Long,
        level: String,
        channel: String,
        price: Double,
        title: String,
        payType: String,
        onSuccess: (CourseSkuCodeDetail) -> Unit,
        onError: (String) -> Unit
    ) {
        // Values go out as given, and this path leaves IntegralStore as it was.
        val params = hashMapOf<String, Any>(
            "device_id" to deviceId, "integral" to integral, "level" to level, "channel" to channel,
            "price" to price, "title" to title, "pay_type" to payType
        )
        launchNetRequest(
            request = { api.createIntegralOrder(params) },
            success = { onSuccess(it.data) },
            error = { _, message -> onError(message) }
        )
    }

    /** One page (from 1) of the ledger, newest first; an empty page means the end. */
    fun getIntegralHistoryList(
        page: Int,
        onSuccess: (List<IntegralHistory>) -> Unit,
        onError: (String) -> Unit
    ) {
        // With PAGE_SIZE 20, page 2 covers entries 21 to 40.
        launchNetRequest(
            request = { api.integralHistory(page, PAGE_SIZE) },
            success = { onSuccess(it.data) },
            error = { _, message -> onError(message) }
        )
    }

    companion object {
        const val PAGE_SIZE = 20
    }
}
