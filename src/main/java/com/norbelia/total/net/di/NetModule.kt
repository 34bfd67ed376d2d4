/*
 * Hilt module that turns Retrofit instances into app-wide service objects, one for each API
 * interface. Every provider but one takes the Retrofit qualified as "api", which AGNetModule
 * builds over the shared OkHttpClient and ANGUO_BASE_URL. Retrofit.create returns a proxy that
 * maps the interface's annotated methods to HTTP calls through that instance. Each binding is
 * @Singleton in SingletonComponent, so Hilt builds each service once, on first injection, and
 * hands the same object to every consumer after that. Adding an API means one more provider of
 * this shape, with the qualifier matching the Retrofit it should use.
 */
package com.norbelia.total.net.di

import com.norbelia.total.interfacee.net.AGApi
import com.norbelia.total.interfacee.net.AGBottomApi
import com.norbelia.total.interfacee.net.AGContactApi
import com.norbelia.total.interfacee.net.AGCurrencyApi
import com.norbelia.total.interfacee.net.AGDomainApi
import com.norbelia.total.interfacee.net.AGExpressApi
import com.norbelia.total.interfacee.net.AGFeedBackApi
import com.norbelia.total.interfacee.net.AGFileApi
import com.norbelia.total.interfacee.net.AGGoodsApi
import com.norbelia.total.interfacee.net.AGIntegralApi
import com.norbelia.total.interfacee.net.AGLogApi
import com.norbelia.total.interfacee.net.AGReceiptApi
import com.norbelia.total.interfacee.net.AGUserApi
import com.norbelia.total.interfacee.net.AGVipApi
import com.norbelia.total.interfacee.net.AGWeatherApi
import com.norbelia.total.interfacee.net.AGWechatApi
import com.norbelia.total.interfacee.net.AGWithdrawApi
import com.norbelia.total.interfacee.net.AccountAndSafeApi
import com.norbelia.total.interfacee.net.MarketApi
import com.norbelia.total.utils.LogUtils
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Named
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
@InstallIn(SingletonComponent::class)
object NetModule {
    /**
     * Tag for the verbose log written in provideAGFileApi.
     */
    private const val TAG = "NetModule"

    @Singleton
    @Provides
    fun provideAGApi(@Named("api") retrofit: Retrofit): AGApi =
        retrofit.create(AGApi::class.java)

    @Singleton
    @Provides
    fun provideAGBottomApi(@Named("api") retrofit: Retrofit): AGBottomApi =
        retrofit.create(AGBottomApi::class.java)

    @Singleton
    @Provides
    fun provideAGContactApi(@Named("api") retrofit: Retrofit): AGContactApi =
        retrofit.create(AGContactApi::class.java)

    @Singleton
    @Provides
    fun provideAGCurrencyApi(@Named("api") retrofit: Retrofit): AGCurrencyApi =
        retrofit.create(AGCurrencyApi::class.java)

    @Singleton
    @Provides
    fun provideAGDomainApi(@Named("api") retrofit: Retrofit): AGDomainApi =
        retrofit.create(AGDomainApi::class.java)

    @Singleton
    @Provides
    fun provideAGExpressApi(@Named("api") retrofit: Retrofit): AGExpressApi =
        retrofit.create(AGExpressApi::class.java)

    @Singleton
    @Provides
    fun provideAGFeedBackApi(@Named("api") retrofit: Retrofit): AGFeedBackApi =
        retrofit.create(AGFeedBackApi::class.java)

    /**
     * Uses the same "api" Retrofit as the others; the only extra step is a verbose log, written
     * once because the result is cached as a singleton.
     */
    @Singleton
    @Provides
    fun provideAGFileApi(@Named("api") retrofit: Retrofit): AGFileApi {
        // 使用动态域名配置
        LogUtils.logVerboseWithTag(TAG, "创建AGFileApi服务，使用动态域名配置")
        return retrofit.create(AGFileApi::class.java)
    }

    @Singleton
    @Provides
    fun provideAGGoodsApi(@Named("api") retrofit: Retrofit): AGGoodsApi =
        retrofit.create(AGGoodsApi::class.java)

    @Singleton
    @Provides
    fun provideAGIntegralApi(@Named("api") retrofit: Retrofit): AGIntegralApi =
        retrofit.create(AGIntegralApi::class.java)

    /**
     * There is no qualifier here, so Hilt injects the unqualified Retrofit from
     * AGNetModule.createRetrofit. It has the same client and base URL as the "api" one but is a
     * separate instance.
     */
    @Singleton
    @Provides
    fun provideAGLogApi(retrofit: Retrofit): AGLogApi =
        retrofit.create(AGLogApi::class.java)

    @Singleton
    @Provides
    fun provideAGReceiptApi(@Named("api") retrofit: Retrofit): AGReceiptApi =
        retrofit.create(AGReceiptApi::class.java)

    @Singleton
    @Provides
    fun provideAGUserApi(@Named("api") retrofit: Retrofit): AGUserApi =
        retrofit.create(AGUserApi::class.java)

    @Singleton
    @Provides
    fun provideAGVipApi(@Named("api") retrofit: Retrofit): AGVipApi =
        retrofit.create(AGVipApi::class.java)

    @Singleton
    @Provides
    fun provideAGWeatherApi(@Named("api") retrofit: Retrofit): AGWeatherApi =
        retrofit.create(AGWeatherApi::class.java)

    @Singleton
    @Provides
    fun provideAGWechatApi(@Named("api") retrofit: Retrofit): AGWechatApi =
        retrofit.create(AGWechatApi::class.java)

    @Singleton
    @Provides
    fun provideAGWithdrawApi(@Named("api") retrofit: Retrofit): AGWithdrawApi =
        retrofit.create(AGWithdrawApi::class.java)

    @Singleton
    @Provides
    fun provideAccountAndSafeApi(@Named("api") retrofit: Retrofit): AccountAndSafeApi =
        retrofit.create(AccountAndSafeApi::class.java)

    @Singleton
    @Provides
    fun provideMarketApi(@Named("api") retrofit: Retrofit): MarketApi =
        retrofit.create(MarketApi::class.java)
}
