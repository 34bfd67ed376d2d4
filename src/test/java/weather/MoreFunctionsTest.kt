/*
 * Checks where each row of the more-functions screen leads, both in its Compose screen and in its
 * View-based twin. This includes the market row, whose target depends on the build's channel.
 * Every tap goes through routeOf: it notes how many market APK downloads the backend has served,
 * performs the tap, then advances the looper until an activity start shows up or that count grows.
 * The started intent stays in the started field, so a test can read its extras afterwards.
 */
package weather

import android.content.Intent
import android.view.View
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import backend.BackendServer
import com.norbelia.flashlight.R
import com.norbelia.total.activity.AGCurrencyActivity
import com.norbelia.total.activity.AGMoreFunctionActivity
import com.norbelia.total.activity.AGMoreFunctionComposeActivity
import com.norbelia.total.activity.AGWeatherComposeActivity
import com.norbelia.total.activity.WebViewAcitivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testutil.AppRun
import testutil.Backend

@RunWith(RobolectricTestRunner::class)
class MoreFunctionsTest {
    @get:Rule val compose = createEmptyComposeRule()
    @get:Rule val backend = Backend()
    private val run = AppRun(compose)

    private val storePage = "market://details?id=${BackendServer.APP_PACKAGE}"
    private val marketApk = "/market/apk/com.norbelia.market"

    /** Where a tap led: the screen or page started, else the market app's APK being fetched. */
    private fun routeOf(tap: () -> Unit): String {
        // Counted before the tap, so only a download that this tap causes can push the count past
        // it.
        val apks = backend.calls(marketApk)
        tap()
        // Cleared first, so an intent left from an earlier tap never answers for this one.
        started = null
        backend.settle { started = shadowOf(app).nextStartedActivity; started != null || backend.calls(marketApk) > apks }
        // An intent with a component gives its class name, and one without gives its data (the
        // store page). No start at all gives "apk", which means the download was seen.
        return started?.let { it.component?.className ?: it.dataString!! } ?: "apk"
    }

    private var started: Intent? = null

    @Test
    fun rowsOpenWeatherCurrencyAndTheInAppMarket() {
        val more = run.toMoreFunctions(compose)
        fun row(text: Int) = routeOf { compose.onNodeWithText(more.getString(text)).performClick() }
        assertEquals(AGWeatherComposeActivity::class.java.name, row(R.string.weather))
        assertEquals(AGCurrencyActivity::class.java.name, row(R.string.currency_converter))
        // on the app's own ("official") channel the row opens the market app: not installed, its APK comes
        assertEquals("apk", row(R.string.more_function_market))
    }

    @Test
    fun marketRowGoesByChannel() {
        run.toMain()
        // The app's record gets a market address, which the web-view route is expected to carry as
        // its url extra.
        backend.server.app(BackendServer.APP_PACKAGE).addProperty("market_url", "https://market.example/apps")
        run.open(Intent(app, AGMoreFunctionComposeActivity::class.java))
        fun market(channel: String): String {
            setChannel(channel)
            return routeOf { compose.onNodeWithText(app.getString(R.string.more_function_market)).performClick() }
        }
        assertEquals(WebViewAcitivity::class.java.name, market("google"))
        assertEquals("https://market.example/apps", started?.getStringExtra("url"))
        assertEquals(storePage, market("huawei"))
    }

    @Test
    fun javaTwinRoutesItsRows() {
        run.toMain()
        val more = run.open(Intent(app, AGMoreFunctionActivity::class.java))
        fun tap(id: Int) = routeOf { more.requireViewById<View>(id).performClick() }
        assertEquals(AGWeatherComposeActivity::class.java.name, tap(R.id.llWeatherLocation))
        assertEquals(AGCurrencyActivity::class.java.name, tap(R.id.llCurrency))
        setChannel("xiaomi")
        assertEquals(storePage, tap(R.id.llMarket))
        setChannel("google")
        assertEquals("apk", tap(R.id.llMarket))
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
