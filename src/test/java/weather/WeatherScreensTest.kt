/*
 * Opens weather screens directly by intent and checks what each shows. These are the live-index
 * screen, the View-based weather screen before and after a GPS fix, its weather-app button, and
 * the weather splash. Location permissions are granted up front, so no permission dialog
 * interrupts the screens. Each step waits with settle on a visible result, either a city name or a
 * backend call, rather than on a fixed delay.
 */
package weather

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.widget.TextView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import com.norbelia.flashlight.R
import com.norbelia.total.activity.AGLiveIndexComposeActivity
import com.norbelia.total.activity.AGWeatherActivity
import com.norbelia.total.activity.AGWeatherComposeActivity
import com.norbelia.total.activity.SplashWeatherActivity
import com.norbelia.total.activity.base.AGNewSplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testutil.AppRun
import testutil.Backend

@RunWith(RobolectricTestRunner::class)
class WeatherScreensTest {
    @get:Rule val compose = createEmptyComposeRule()
    @get:Rule val backend = Backend()
    private val run = AppRun(compose)

    @Test
    fun screensNothingStartsWorkByIntent() {
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION)
        run.toMain()
        val live = run.open(Intent(app, AGLiveIndexComposeActivity::class.java)) as AGLiveIndexComposeActivity
        // The live-index screen counts as loaded once its view model holds the daily weather for
        // Beijing, the city answered before any fix is simulated.
        backend.settle { live.weatherViewModel.dailyWeather.value?.city == "Beijing" }
        // the View screen: the weather, then that of the GPS fix, marked as located
        val view = run.open(Intent(app, AGWeatherActivity::class.java))
        val city = view.requireViewById<TextView>(R.id.cityText)
        backend.settle { city.text == "Beijing" }
        // The fix at latitude 40.7, longitude -74.0 must replace the city shown, and it must also
        // make the located marker visible.
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(Location(LocationManager.GPS_PROVIDER)
            .apply { latitude = 40.7; longitude = -74.0; time = System.currentTimeMillis() })
        backend.settle { city.text == "New York" }
        assertEquals(View.VISIBLE, view.requireViewById<View>(R.id.locationView).visibility)
        assertEquals("15", view.requireViewById<TextView>(R.id.temperatureText).text)
        // its weather-app button: not installed, so its APK comes from the backend
        view.requireViewById<View>(R.id.weatherAppButton).performClick()
        // Success here is a backend request for that package's APK, not a started activity.
        backend.settle { backend.calls("/market/apk/com.system.android.weather") > 0 }
        // the weather product's splash: through the app's splash to the weather screen
        run.open(Intent(app, SplashWeatherActivity::class.java))
        // follow() is called twice because the weather splash hands off to the app's splash, which
        // then starts the Compose weather screen.
        assertTrue(run.follow() is AGNewSplashActivity)
        assertTrue(run.follow() is AGWeatherComposeActivity)
    }
}
