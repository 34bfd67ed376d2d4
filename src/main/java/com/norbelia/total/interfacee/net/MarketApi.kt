package com.norbelia.total.interfacee.net

import com.norbelia.total.bean.AdminParams
import com.norbelia.total.bean.NetResponse
import retrofit2.http.GET
import retrofit2.http.Query

/** The developer's other apps, for the app market. */
interface MarketApi {
    /** The developer's apps other than [packageName] matching [keyword] ("" for all), page from 1. */
    @GET("api/v2/market/apps")
    suspend fun getDevelopOtherApps(
        @Query("package_name") packageName: String,
        @Query("keyword") keyword: String,
        @Query("page") page: Int,
        @Query("page_size") pageSize: Int
    ): NetResponse<List<AdminParams>>
}
