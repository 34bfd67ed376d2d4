package com.norbelia.total.interfacee.net

import com.norbelia.total.bean.CurrencyName
import com.norbelia.total.bean.NetResponse
import retrofit2.http.GET

/** Currency exchange rates. */
interface AGCurrencyApi {
    /** Every currency with its rate per US dollar. */
    @GET("api/v2/currency/rates")
    suspend fun getCurrencyRates(): NetResponse<List<CurrencyName>>
}
