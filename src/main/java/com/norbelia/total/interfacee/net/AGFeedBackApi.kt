package com.norbelia.total.interfacee.net

import com.norbelia.total.bean.FeedbackRecord
import com.norbelia.total.bean.NetResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/** Feedback: sending one (signed in) and the ones sent. */
interface AGFeedBackApi {
    /** data: the new feedback's id. */
    @POST("api/v2/feedback/submit")
    suspend fun feedBack(@Body body: Map<String, @JvmSuppressWildcards Any>): NetResponse<String>

    /** The signed-in user's feedback, newest first. */
    @GET("api/v2/feedback/list")
    suspend fun feedbackList(): NetResponse<List<FeedbackRecord>>
}
