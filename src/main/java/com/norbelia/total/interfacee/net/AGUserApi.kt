package com.norbelia.total.interfacee.net

import com.norbelia.total.bean.AGV2UserInfo
import com.norbelia.total.bean.NetResponse
import retrofit2.http.GET

/** The signed-in user (the session token travels in the headers). */
interface AGUserApi {
    @GET("api/v2/user/info")
    suspend fun userInfo(): NetResponse<AGV2UserInfo>
}
