package com.norbelia.total.viewmodel

import android.Manifest
import android.location.Location
import android.location.LocationListener
import androidx.activity.ComponentActivity
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import app.ids.AppInitializer
import app.ids.R
import com.hjq.permissions.XXPermissions
import com.norbelia.total.bean.FreeWeather
import com.norbelia.total.bean.RefreshState
import com.norbelia.total.lificycler.MyLocationObserver
import com.norbelia.total.repository.AGWeatherRepository
import com.norbelia.total.worker.WeatherWorker
import com.tencent.mmkv.MMKV
import permission.PermissionRationale
import toast.ToastUtils

/**
 * The weather screens' view model: AGLiveIndexViewModel's location permission and daily weather,
 * the weather of the device's position (each location fix), the notification permission and the
 * daily weather notification switch.
 */
class AGWeatherViewModel(
    repository: AGWeatherRepository = AGWeatherRepository(),
) : AGLiveIndexViewModel(repository) {

    val dailyWeather: State<FreeWeather?> get() = dailyWeatherState

    val isAgreePermissionNoti = mutableStateOf(false)

    val isOpenNotificationWeather =
        mutableStateOf(MMKV.defaultMMKV().decodeBool(WeatherWorker.WEATHER_OPEN_NOTIFICATION, true))

    private var activity: ComponentActivity? = null

    /** The activity whose lifecycle the location observer follows, once location is allowed. */
    private var locationHost: ComponentActivity? = null

    fun initViewModel(activity: ComponentActivity) {
        this.activity = activity
        isAgreePermissionNoti.value =
            XXPermissions.isGranted(activity, Manifest.permission.POST_NOTIFICATIONS)
    }

    fun initPermission() {
        activity?.let { initPermission(it) }
    }

    /** The last location fix; a refresh loads its weather again. */
    private var lastFix: Location? = null

    /**
     * Location is allowed: the weather without coordinates (or, once the device has a fix, that
     * of its last fix), then that of each location fix.
     */
    override fun getDailyWeather() {
        lastFix?.let { getWeatherAt(it) } ?: super.getDailyWeather()
        val host = activity ?: return
        if (locationHost === host) return
        locationHost = host
        host.lifecycle.addObserver(MyLocationObserver(host, LocationListener { location ->
            lastFix = location
            getWeatherAt(location)
        }))
    }

    private fun getWeatherAt(location: Location) {
        isAllowPositionStatus.value = RefreshState(true, false)
        getDailyWeatherByPosition(location.latitude.toString(), location.longitude.toString(), {
            isAllowPositionStatus.value = RefreshState(false, true)
            dailyWeatherState.value = it
        }, {
            isAllowPositionStatus.value = RefreshState(false, false)
            ToastUtils.showShortToast(it)
        })
    }

    fun openNoti() {
        val host = activity ?: return
        XXPermissions.with(host)
            .permission(Manifest.permission.POST_NOTIFICATIONS)
            .interceptor(
                PermissionRationale(
                    R.string.notification_permission_title,
                    R.string.notification_permission_message
                )
            )
            .request { _, allGranted -> isAgreePermissionNoti.value = allGranted }
    }

    /** Keeps the switch and schedules (on) or cancels (off) the daily weather notification. */
    fun onCheckedChange(checked: Boolean) {
        isOpenNotificationWeather.value = checked
        MMKV.defaultMMKV().encode(WeatherWorker.WEATHER_OPEN_NOTIFICATION, checked)
        activity?.let { AppInitializer.scheduleWeatherWork(it) }
    }

    fun getWeather(onSuccess: (FreeWeather) -> Unit, onError: (String) -> Unit) {
        launchNetRequest(
            request = { mRepository.getDailyWeather() },
            success = { onSuccess(it.data) },
            error = { _, message -> onError(message) }
        )
    }

    fun getWeatherByLocation(
        latitude: String,
        longitude: String,
        onSuccess: (FreeWeather) -> Unit,
        onError: (String) -> Unit
    ) = getDailyWeatherByPosition(latitude, longitude, onSuccess, onError)
}
