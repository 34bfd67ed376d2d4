/*
 * Follows a user from more functions to the Compose weather screen and checks that the screen
 * tracks the device. It shows Beijing once location is allowed, switches to London on a simulated
 * GPS fix, and keeps London after a pull-to-refresh. gpsFix feeds fixes through the shadow
 * LocationManager, and each wait polls the screen's view model through settle.
 */
package weather

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.location.Location
import android.location.LocationManager
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipe
import com.norbelia.flashlight.R
import com.norbelia.total.activity.AGWeatherComposeActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testutil.AppRun
import testutil.Backend

@RunWith(RobolectricTestRunner::class)
class WeatherTest {
    @get:Rule val compose = createEmptyComposeRule()
    @get:Rule val backend = Backend()
    private val run = AppRun(compose)

    private val locations get() = shadowOf(app.getSystemService(LocationManager::class.java))

    private fun gpsFix(latitude: Double, longitude: Double) = locations.simulateLocation(
        Location(LocationManager.GPS_PROVIDER).apply { this.latitude = latitude; this.longitude = longitude; time = System.currentTimeMillis() })

    @Test
    fun weatherScreenFromMoreFunctionsFollowsTheDevice() {
        val more = run.toMoreFunctions(compose)
        compose.onNodeWithText(more.getString(R.string.weather)).performClick()
        val screen = run.follow() as AGWeatherComposeActivity
        val vm = screen.weatherViewModel
        // the reason first, then the system asks: the user allows location
        tapDialog(screen)
        answerPermissions(screen, ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION)
        backend.settle { vm.dailyWeather.value != null }
        compose.onNodeWithText("Beijing").assertExists()
        // the device's GPS puts it in London: that weather shows
        gpsFix(51.5, -0.1)
        backend.settle { vm.dailyWeather.value?.city == "London" }
        compose.onNodeWithText("London").assertExists()
        // pulled down: loaded again, still for where the device is
        val loads = backend.calls("/weather/daily")
        compose.onNodeWithText(screen.getString(R.string.weather_refresh_title))
            .performTouchInput { swipe(center, center + Offset(0f, 600f)) }
        // Also waiting for isRefreshing to clear means the reload's answer has been applied before
        // the city is read.
        backend.settle { backend.calls("/weather/daily") > loads && !vm.isAllowPositionStatus.value.isRefreshing }
        assertEquals("London", vm.dailyWeather.value?.city)
    }
}
