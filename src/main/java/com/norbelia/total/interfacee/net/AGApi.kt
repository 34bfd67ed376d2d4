/*
 * One suspend GET for admin params, answered inside NetResponse.
 */
package com.norbelia.total.interfacee.net

import com.norbelia.total.bean.AdminParams
import com.norbelia.total.bean.NetResponse
import retrofit2.http.GET
import retrofit2.http.Query

/** The admin params: this app's (no package: the one in the headers) or another app's record. */
interface AGApi {
    /**
     * Retrofit leaves a null query parameter out, so the default call asks for this app's own
     * record.
     */
    @GET("api/v2/admin/params")
    suspend fun netWorkParams(@Query("package_name") packageName: String? = null): NetResponse<AdminParams>
}
