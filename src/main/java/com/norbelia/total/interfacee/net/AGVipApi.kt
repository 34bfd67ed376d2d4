package com.norbelia.total.interfacee.net

import com.norbelia.total.bean.CourseSkuCodeDetail
import com.norbelia.total.bean.NetResponse
import retrofit2.http.Body
import retrofit2.http.POST

/** VIP orders. */
interface AGVipApi {
    /**
     * Creates an unpaid VIP order (device_id, vip_period 1-4, scene 1 WeChat / 2 Alipay,
     * channel_value, price, vip_tips, pay_method "qr" or "app"); answers what the payer needs.
     */
    @POST("api/v2/vip/order")
    suspend fun createVipOrder(@Body params: HashMap<String, Any>): NetResponse<CourseSkuCodeDetail>
}
