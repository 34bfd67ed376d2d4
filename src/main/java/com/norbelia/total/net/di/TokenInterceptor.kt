/*
 * Inspects JSON responses after the request completes and reacts to session codes in the response
 * envelope. Codes 70001, 70002, 70004, 70005 and 70006 call DeviceUtils2.logout(), and 70003 shows
 * the blocked tip as a toast. The body is read into a string for parsing, then rebuilt so callers
 * further up still get the same content.
 */
package com.norbelia.total.net.di

import android.content.Intent
import app.ids.AppContext
import app.ids.ResourceIds
import com.norbelia.total.activity.AGLoginActivity
import com.norbelia.total.bean.NetResponse
import com.norbelia.total.utils.DeviceUtils2
import com.norbelia.total.utils.LogUtils
import com.google.gson.Gson
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import toast.ToastUtils

class TokenInterceptor : Interceptor {

    /**
     * Returns null for a null body or for any text Gson cannot parse, so a malformed body just
     * skips the code checks.
     */
    private fun parseResponseBody(responseBody: String?): NetResponse<*>? {
        return if (responseBody != null) {
            try {
                Gson().fromJson(responseBody, NetResponse::class.java)
            } catch (e: Exception) {
                null
            }
        } else {
            null
        }
    }

    private fun redirectToLogin() {
        val context = AppContext.getContext().applicationContext
        val intent = Intent(context, AGLoginActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        context.startActivity(intent)
    }

    private fun redirectToBlack() {
        val context = AppContext.getContext().applicationContext
        val intent = Intent(context, AGLoginActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        context.startActivity(intent)
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        val response = chain.proceed(originalRequest)
        // Only the JSON envelope is read; other bodies (files) pass through untouched.
        if (response.body?.contentType()?.subtype != "json") return response

        // string() consumes the one-shot body stream, which is why a fresh body is built at the
        // end.
        val responseBody = response.body?.string()

        // 解析响应体并检查特定的错误码
        val responseBodyJson = parseResponseBody(responseBody)

        // A null envelope, or a code outside both lists, matches no branch, and the response
        // passes through unchanged.
        when (responseBodyJson?.code) {
            in arrayOf(70001, 70002, 70004, 70005, 70006) -> {
                // 处理登录失效逻辑
                LogUtils.i("网络===$responseBody |\n 重新登录")
                DeviceUtils2.logout()
            }

            in arrayOf(70003) -> {
                LogUtils.i("网络===$responseBody")
                ToastUtils.showToast(ResourceIds.blockedTip)
            }
        }

        // 创建新的ResponseBody，并重新设置到响应中
        val modifiedResponseBody = (responseBody ?: "").toResponseBody(response.body?.contentType())
        // Keeps the status and headers of the original response and swaps in the rebuilt body with
        // the original content type.
        return response.newBuilder().body(modifiedResponseBody).build()
    }
}
