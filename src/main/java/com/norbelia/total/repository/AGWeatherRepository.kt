package com.norbelia.total.repository

import com.norbelia.total.bean.FreeWeather
import com.norbelia.total.bean.NetResponse
import com.norbelia.total.interfacee.net.AGWeatherApi
import javax.inject.Inject

/** The day's weather from the backend: for the caller's network location, or for a position. */
class AGWeatherRepository @Inject constructor(
    private val api: AGWeatherApi = TODO_API,
) {
    suspend fun getDailyWeather(): NetResponse<FreeWeather> = api.getDailyWeather()

    suspend fun getDailyWeatherByPosition(longitude: String, latitude: String): NetResponse<FreeWeather> =
        api.getDailyWeatherByPosition(longitude, latitude)
}
