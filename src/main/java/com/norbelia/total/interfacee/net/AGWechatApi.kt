package com.norbelia.total.interfacee.net

import com.norbelia.total.bean.LoginBean
import com.norbelia.total.bean.NetResponse
import retrofit2.http.Body
import retrofit2.http.POST

/** WeChat sign-in at the backend. */
interface AGWechatApi {
    /** The code of WeChat's auth answer for a session, or the account to bind first (third_party). */
    @POST("api/v2/wechat/login")
    suspend fun wechatLogin(@Body body: Map<String, String>): NetResponse<LoginBean>

    /** Binds a third-party account (type, openid) to a phone (phone, password) and signs in. */
    @POST("api/v2/wechat/bind")
    suspend fun bindPhone(@Body body: Map<String, String>): NetResponse<LoginBean>
}
