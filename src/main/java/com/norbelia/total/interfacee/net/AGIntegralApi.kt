package com.norbelia.total.interfacee.net

import com.norbelia.total.bean.IntegralTotal
import com.norbelia.total.bean.NetResponse
import retrofit2.http.GET
import retrofit2.http.POST

/** The signed-in user's points. */
interface AGIntegralApi {
    @GET("api/v2/integral/rank")
    suspend fun integralRank(): NetResponse<IntegralTotal>

    /** Moves the points the user had before the v2 ledger into it; once per user. */
    @POST("api/v2/integral/merge2V2")
    suspend fun merge2V2(): NetResponse<Any?>
}
