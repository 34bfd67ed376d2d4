package com.norbelia.total.viewmodel

import com.norbelia.total.bean.CourseSkuCodeDetail
import com.norbelia.total.net.api.BaseApi
import com.norbelia.total.viewmodel.base.BaseNetViewModel

/** VIP orders: the backend creates each order unpaid and answers what the payer needs. */
class AGVIpViewModel : BaseNetViewModel() {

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
        launchNetRequest(
            request = { BaseApi.getAGVipApi().createVipOrder(deviceId, vipPeriod, scene, channelValue, selectedPrice, vipTips, payMethod) },
            success = { onSuccess(it.data) },
            error = { _, message -> onError(message) }
        )
    }
}
