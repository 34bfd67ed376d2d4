/*
 * Drives a weather screen whose state is held as Compose state. initPermission asks for fine and
 * coarse location through XXPermissions with a rationale interceptor. Only a full grant calls
 * getDailyWeather, which reports progress in isAllowPositionStatus and stores the fetched data in
 * dailyWeatherState. getDailyWeatherByPosition works on its own: it fetches for given coordinates
 * and hands back the result or message through callbacks, touching neither state.
 */
package com.norbelia.total.viewmodel

import android.content.Context
import androidx.compose.runtime.mutableStateOf
import app.ids.Strings
import com.norbelia.total.bean.FreeWeather
import com.norbelia.total.bean.RefreshState
import com.norbelia.total.repository.AGWeatherRepository
import com.norbelia.total.viewmodel.base.BaseNetViewModel
import com.hjq.permissions.XXPermissions
import permission.PermissionRationale
import toast.ToastUtils
import javax.inject.Inject

open class AGLiveIndexViewModel @Inject constructor(
    val mRepository: AGWeatherRepository
) :
    BaseNetViewModel() {

    val dailyWeatherState = mutableStateOf<FreeWeather?>(null)

    /**
     * The code sets this pair to (true, false) while loading, (false, true) on success and (false,
     * false) on denial or request error.
     */
    val isAllowPositionStatus = mutableStateOf(
        RefreshState()
    )

    fun initPermission(context: Context) {
        // Fine and coarse location are both listed. A grant starts the weather load. A denial
        // sets RefreshState(false, false) and shows the denial toast.
        XXPermissions.with(context)
            .permission(
                "android.permission.ACCESS_FINE_LOCATION",
                "android.permission.ACCESS_COARSE_LOCATION"
            )
            .interceptor(
                PermissionRationale(
                    context.getString(Strings.locationPermissionRationale),
                    context.getString(Strings.locationPermissionRationale),
                )
            )
            .request { _, allGranted ->
                if (allGranted) {
                    getDailyWeather()
                } else {
                    isAllowPositionStatus.value = RefreshState(
                        false,
                        false
                    )
                    ToastUtils.showShortToastById(Strings.locationPermissionDenied)
                }
            }
    }

    /**
     * Open and protected so a subclass can replace the loading step; it marks loading first, then
     * exactly one of the success or error callbacks overwrites the state.
     */
    protected open fun getDailyWeather() {
        isAllowPositionStatus.value = RefreshState(
            true,
            false
        )
        launchNetRequest(
            request = {
                mRepository.getDailyWeather()
            },
            success = {
                isAllowPositionStatus.value = RefreshState(
                    false,
                    true
                )
                dailyWeatherState.value = it.data
            },
            error = { _, message ->
                isAllowPositionStatus.value = RefreshState(
                    false,
                    false
                )
                ToastUtils.showShortToast(message)
            }
        )
    }

    /**
     * Latitude comes first here, but both values reach the repository by name, so the order of its
     * own parameters does not matter.
     */
    fun getDailyWeatherByPosition(
        latitude: String,
        longitude: String,
        onSuccess: (weather: FreeWeather) -> Unit,
        onError: (message: String) -> Unit
    ) {
        launchNetRequest(
            request = {
                mRepository.getDailyWeatherByPosition(
                    longitude = longitude,
                    latitude = latitude
                )
            },
            success = {
                onSuccess(it.data)
            },
            error = { _, message ->
                onError(message)
            }
        )
    }

}
