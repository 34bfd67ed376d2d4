/*
 * One suspend GET, whose result comes wrapped in NetResponse with a code and a message.
 */
package com.norbelia.total.interfacee.net

import com.norbelia.total.bean.ContactInfo
import com.norbelia.total.bean.NetResponse
import retrofit2.http.GET

/** How users reach support: the group chat and the mail address. */
interface AGContactApi {
    @GET("api/v2/contact/info")
    suspend fun contactInfo(): NetResponse<ContactInfo>
}
