/*
 * Sends the chosen VIP period, payment scene, price and payment method as one order request. The
 * backend's payment details, or its error message, go back through the two callbacks.
 */
package com.norbelia.total.viewmodel

import com.norbelia.total.bean.CourseSkuCodeDetail
import com.norbelia.total.interfacee.net.AGVipApi
import com.norbelia.total.net.api.BaseApi
import com.norbelia.total.viewmodel.base.BaseNetViewModel

/** VIP orders: the backend creates each order unpaid and answers what the payer needs. */
class AGVipViewModel : BaseNetViewModel() {

    fun createVipOrder(
        deviceId: String,
        vipPeriod: String,
        scene: String,
        channelValue: String,
        selectedPrice: Double,
        vipTips: String,
        payMethod: String,
        onSuccess: (CourseSkuCodeDetail) -> Unit,
        onError: (String) -> Unit
    ) {
        // The keys are the body fields that AGVipApi.createVipOrder lists. The price goes as a
        // Double and every other value as the String it was given.
        val params = hashMapOf<String, Any>(
            "device_id" to deviceId, "vip_period" to vipPeriod, "scene" to scene, "channel_value" to channelValue,
            "price" to selectedPrice, "vip_tips" to vipTips, "pay_method" to payMethod
        )
        launchNetRequest(
            request = { BaseApi.get<AGVipApi>().createVipOrder(params) },
            success = { onSuccess(it.data) },
            error = { _, message -> onError(message) }
        )
    }
}
