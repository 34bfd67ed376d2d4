/*
 * Builds the Retrofit instances that NetModule's services sit on, all sharing one lazily created
 * OkHttpClient from AGOkHttpUtils and using Gson conversion. The base URL comes from the
 * "baseUrlApi" string binding and feeds both the unqualified Retrofit and the "api" one.
 */
package com.norbelia.total.net.module

import com.norbelia.total.net.AGOkHttpUtils
import com.norbelia.total.net.retrofit.constant.ServerUrlConfig
import com.norbelia.total.utils.LogUtils
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Named
import javax.inject.Singleton
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Module
@InstallIn(SingletonComponent::class)
object AGNetModule {

    const val TAG = "AppModule"

    /**
     * Lazy and module-wide, so every Retrofit built here shares one client, created on first use.
     */
    val client: OkHttpClient by lazy {
        AGOkHttpUtils.getOkHttpClient()
    }

    @Singleton
    @Provides
    fun createRetrofit(@Named("baseUrlApi") baseUrl: String): Retrofit {
        LogUtils.logVerboseWithTag(TAG, "构建Retrofit，基础URL: $baseUrl")
        return Retrofit.Builder()
            .client(client)
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }


    //提供默认Url
    @Provides
    @Singleton
    @Named("baseUrlApi")
    fun provideBaseUrlApi(): String {
        return ServerUrlConfig.ANGUO_BASE_URL
    }

    //提供默认的Retrofit实例
    @Named("api")
    @Singleton
    @Provides
    fun provideDefaultRetrofit(@Named("baseUrlApi") baseUrl: String): Retrofit {
        LogUtils.logVerboseWithTag(TAG, "创建Retrofit实例，基础URL: $baseUrl")
        return createRetrofit(baseUrl)
    }

    // 提供默认的API服务 - 使用默认的基础URL
    inline fun <reified T> provideDefaultApiService(@Named("baseUrlApi") baseUrl: String = ServerUrlConfig.ANGUO_BASE_URL): T {
        LogUtils.logVerboseWithTag(TAG, "创建API服务: ${T::class.java.simpleName}, 使用基础URL: $baseUrl")
        return provideDefaultRetrofit(baseUrl).create(T::class.java)
    }
}
