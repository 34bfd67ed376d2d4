/*
 * Every accessor goes through api, which asks AppComponent for the instance of the given
 * interface; nothing is cached here.
 */
package com.norbelia.total.net.api

import application.AppComponent
import com.norbelia.total.interfacee.net.AGApi
import com.norbelia.total.interfacee.net.AGIntegralApi
import com.norbelia.total.interfacee.net.AGLogApi
import com.norbelia.total.interfacee.net.AGUserApi

/**
 * Static access to the backend APIs. They are the app component's (one Retrofit, one set of
 * APIs, made from NetModule); this only hands them on. Any API: `BaseApi.get<AGVipApi>()`.
 */
object BaseApi {

    /**
     * Reified, so callers name only the type; Java has no reified generics, so it can be called
     * from Kotlin alone.
     */
    inline fun <reified T> get(): T = api(T::class.java)

    @JvmStatic
    fun <T> api(type: Class<T>): T = AppComponent.get().api(type)

    @JvmStatic
    fun getAGApi(): AGApi = api(AGApi::class.java)

    @JvmStatic
    fun getAGIntegralApi(): AGIntegralApi = api(AGIntegralApi::class.java)

    /**
     * A getter rather than a stored value, so each read asks the component again.
     */
    @JvmStatic
    val v2UserApi: AGUserApi
        get() = api(AGUserApi::class.java)

    @JvmStatic
    val logApi: AGLogApi
        get() = api(AGLogApi::class.java)
}
