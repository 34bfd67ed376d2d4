/*
 * Copies every header from HeaderConfig onto each outgoing request, then passes it down the OkHttp
 * chain.
 */
package com.norbelia.total.net.di

import header.HeaderConfig
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

class AGApiHeadInterceptor : Interceptor {
    private val TAG = "NetApiHeadInterceptor"

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
        // 添加公共请求头
        val headerConfig = HeaderConfig.headers()
        for ((key, value) in headerConfig) {
            // addHeader appends rather than replaces, so a same-named header already on the
            // request stays.
            builder.addHeader(key, value)
        }

        val newRequest = builder.build()
        return chain.proceed(newRequest)
    }
}
