package com.norbelia.total.interfacee.net

import com.norbelia.total.bean.FreeWeather
import com.norbelia.total.bean.NetResponse
import retrofit2.http.GET
import retrofit2.http.Query

/** The day's weather. */
interface AGWeatherApi {
    /** The day's weather where the caller is (by its network location). */
    @GET("api/v2/weather/daily")
    suspend fun getDailyWeather(): NetResponse<FreeWeather>

    /** The day's weather at a position (degrees). */
    @GET("api/v2/weather/daily")
    suspend fun getDailyWeatherByPosition(
        @Query("longitude") longitude: String,
        @Query("latitude") latitude: String
    ): NetResponse<FreeWeather>
}
