/*
 * Retrofit declarations for the signed-in user's points: reading the total, merging older points,
 * paging the history, spending, recharge orders and trading points for VIP. Every call is a
 * suspend function that answers a NetResponse wrapper, so callers run it in a coroutine and check
 * the wrapper before they use its data. The map-bodied calls take the fields their doc comments
 * name, and the interface itself checks none of them.
 */
package com.norbelia.total.interfacee.net

import com.norbelia.total.bean.AGV2UserInfo
import com.norbelia.total.bean.CourseSkuCodeDetail
import com.norbelia.total.bean.IntegralHistory
import com.norbelia.total.bean.IntegralTotal
import com.norbelia.total.bean.NetResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/** The signed-in user's points. */
interface AGIntegralApi {
    /**
     * Answers an IntegralTotal with no query or body, so the request alone decides whose total
     * comes back.
     */
    @GET("api/v2/integral/rank")
    suspend fun integralRank(): NetResponse<IntegralTotal>

    /** Moves the points the user had before the v2 ledger into it; once per user. */
    @POST("api/v2/integral/merge2V2")
    suspend fun merge2V2(): NetResponse<Any?>

    /** The ledger, newest first, a page (from 1) at a time. */
    @GET("api/v2/integral/history")
    suspend fun integralHistory(
        @Query("page") page: Int,
        @Query("page_size") pageSize: Int
    ): NetResponse<List<IntegralHistory>>

    /** Spends points (fraction, log: what for); answers the new total, or 40000 when short. */
    @POST("api/v2/integral/reduce")
    suspend fun integralReduce(@Body params: HashMap<String, Any>): NetResponse<IntegralTotal>

    /**
     * A points recharge order, created unpaid: device_id, integral (points bought), level (1
     * WeChat, 2 Alipay), channel (the pay code), price, title, pay_type (app or qr).
     */
    @POST("api/v2/integral/order")
    suspend fun createIntegralOrder(@Body params: HashMap<String, Any>): NetResponse<CourseSkuCodeDetail>

    /** Buys a VIP level (1: one month, 2: three, 3: twelve, 4: permanent) with points; answers the user. */
    @POST("api/v2/integral/exchangeVip")
    suspend fun integralExchangeVip(@Body params: HashMap<String, Any>): NetResponse<AGV2UserInfo>
}
