/*
 * Holds a single OkHttpClient that is built on first use, with fixed timeouts and two
 * interceptors.
 */
package com.norbelia.total.net

import com.norbelia.total.net.di.AGApiHeadInterceptor
import com.norbelia.total.net.di.TokenInterceptor
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

/** The one HTTP client of the backend calls: common headers out, session codes in. */
object AGOkHttpUtils {

    /**
     * OkHttp runs interceptors in the order they were added, so the header interceptor changes the
     * request before TokenInterceptor sees it.
     */
    private val client: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .addInterceptor(AGApiHeadInterceptor())
            .addInterceptor(TokenInterceptor())
            .build()
    }

    @JvmStatic
    fun getOkHttpClient(): OkHttpClient = client
}
