/*
 * Passes both weather calls straight through to AGWeatherApi and returns its NetResponse
 * unchanged. The API comes from injection, or from BaseApi when the class is built with no
 * argument.
 */
package com.norbelia.total.repository

import com.norbelia.total.bean.FreeWeather
import com.norbelia.total.bean.NetResponse
import com.norbelia.total.interfacee.net.AGWeatherApi
import com.norbelia.total.net.api.BaseApi
import javax.inject.Inject

/** The day's weather from the backend: for the caller's network location, or for a position. */
class AGWeatherRepository @Inject constructor(
    private val api: AGWeatherApi = BaseApi.get<AGWeatherApi>(),
) {
    suspend fun getDailyWeather(): NetResponse<FreeWeather> = api.getDailyWeather()

    suspend fun getDailyWeatherByPosition(longitude: String, latitude: String): NetResponse<FreeWeather> =
        api.getDailyWeatherByPosition(longitude, latitude)
}
