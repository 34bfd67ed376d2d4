package com.norbelia.total.interfacee.net

import com.norbelia.total.bean.NetResponse
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/** The file store: uploads (avatars, feedback images and videos) and their removal. */
interface AGFileApi {
    /** Keeps [file] under [key] (the path UploadPathUtils builds); data: the address it is kept at. */
    @Multipart
    @POST("api/v2/file/upload")
    suspend fun upload(@Part("key") key: RequestBody, @Part file: MultipartBody.Part): NetResponse<String>

    /** Removes an uploaded file (key: the address upload answered). */
    @POST("api/v2/file/delete")
    suspend fun delete(@Body body: Map<String, String>): NetResponse<Any?>
}
