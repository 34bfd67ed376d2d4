/*
 * Retrofit declaration of one suspend POST that deletes the signed-in user's account.
 */
package com.norbelia.total.interfacee.net

import com.norbelia.total.bean.NetResponse
import retrofit2.http.POST

/** The signed-in user's account. */
interface AccountAndSafeApi {
    @POST("api/v2/user/delete")
    suspend fun deleteAccount(): NetResponse<Any?>
}
