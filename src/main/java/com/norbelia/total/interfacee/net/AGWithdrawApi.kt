package com.norbelia.total.interfacee.net

import com.norbelia.total.bean.IntegralTotal
import com.norbelia.total.bean.NetResponse
import com.norbelia.total.bean.WithDrawAccount
import com.norbelia.total.bean.WithDrawCheck
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/** Withdrawing points to a bound payout account. */
interface AGWithdrawApi {
    /** The bound account (null before binding) and the payout methods with their limits. */
    @GET("api/v2/withdraw/check")
    suspend fun withdrawCheck(): NetResponse<WithDrawCheck>

    /** Binds (or changes) the payout account: account, name, method_id. */
    @POST("api/v2/withdraw/bind")
    suspend fun bindAccount(@Body params: HashMap<String, Any>): NetResponse<WithDrawAccount>

    /** Withdraws amount points by method_id; answers the new total, or 40000 outside the limits. */
    @POST("api/v2/withdraw/apply")
    suspend fun withdraw(@Body params: HashMap<String, Any>): NetResponse<IntegralTotal>
}
