package com.norbelia.total.interfacee.net

import com.norbelia.total.bean.Goods
import com.norbelia.total.bean.GoodsList
import com.norbelia.total.bean.GoodsOrder
import com.norbelia.total.bean.NetResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/** The gifts that points buy, and the user's gift orders. */
interface AGGoodsApi {
    /** The gifts, a page (from 1) at a time. */
    @GET("api/v2/goods/list")
    suspend fun goodsList(@Query("page") page: Int, @Query("page_size") pageSize: Int): NetResponse<List<Goods>>

    /** A gift and its choices. */
    @GET("api/v2/goods/detail")
    suspend fun goodsDetail(@Query("id") id: Long): NetResponse<GoodsList>

    /** Places an order for a gift (its points already spent) to the given address. */
    @POST("api/v2/goods/order")
    suspend fun commitOrder(@Body params: HashMap<String, Any>): NetResponse<GoodsOrder>

    /** The user's gift orders, newest first. */
    @GET("api/v2/goods/orders")
    suspend fun orderList(): NetResponse<List<GoodsOrder>>
}
