/*
 * Retrofit declarations for signing in, reading and changing the user, and signing out. The login
 * calls answer a LoginBean that starts a session, and the others rely on a session the request
 * already carries.
 */
package com.norbelia.total.interfacee.net

import com.norbelia.total.bean.AGV2UserInfo
import com.norbelia.total.bean.LoginBean
import com.norbelia.total.bean.NetResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/** The signed-in user (the session token travels in the headers). */
interface AGUserApi {
    /**
     * Takes no parameters, so the answer is the profile of whoever the current session belongs to.
     */
    @GET("api/v2/user/info")
    suspend fun userInfo(): NetResponse<AGV2UserInfo>

    /** A carrier one-click token (token, carrier) for a session. */
    @POST("api/v2/user/login/onekey")
    suspend fun oneKeyLogin(@Body body: Map<String, String>): NetResponse<LoginBean>

    /** A QQ login (openid, access_token) for a session. */
    @POST("api/v2/user/login/qq")
    suspend fun qqLogin(@Body body: Map<String, String>): NetResponse<LoginBean>

    /** Phone and password for a session; a new phone is registered. */
    @POST("api/v2/user/login/phone")
    suspend fun phoneLogin(@Body body: Map<String, String>): NetResponse<LoginBean>

    /** Sets the avatar (avatar: the uploaded file). */
    @POST("api/v2/user/avatar")
    suspend fun changeAvatar(@Body body: Map<String, String>): NetResponse<AGV2UserInfo>

    /**
     * Ends the session on the server and answers no typed data; the token kept on the device is
     * cleared separately, through DeviceUtils2.logout.
     */
    @POST("api/v2/user/logout")
    suspend fun logout(): NetResponse<Any?>
}
