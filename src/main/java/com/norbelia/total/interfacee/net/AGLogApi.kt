/*
 * Retrofit declaration of one suspend POST that sends a crash report map and whose answer carries
 * no typed data.
 */
package com.norbelia.total.interfacee.net

import com.norbelia.total.bean.NetResponse
import retrofit2.http.Body
import retrofit2.http.POST

/** Crash and error reports. */
interface AGLogApi {
    @POST("api/v2/log/crash")
    suspend fun log(@Body params: HashMap<String, Any>): NetResponse<Any?>
}
