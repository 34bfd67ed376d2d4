/*
 * Tests of the path from the launcher through the privacy consent. A first start stops at
 * AGNewSplashActivity with no agreement recorded. Agreeing stores agree_privacy in MMKV and leads
 * to MainActivity. A stored agreement makes the splash finish and pass straight on. Disagreeing
 * finishes the splash without starting anything and records no agreement.
 */
package start

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.ids.AppInitializer
import com.norbelia.flashlight.MainActivity
import com.norbelia.flashlight.R
import com.norbelia.total.activity.base.AGNewSplashActivity
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testutil.AppRun
import testutil.Backend

@RunWith(RobolectricTestRunner::class)
class StartPathTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @get:Rule
    val backend = Backend()

    private val run = AppRun(compose)

    @Test
    fun launcherReachesMainActivityThroughPrivacyConsent() {
        val splash = run.launch()
        assertTrue(splash is AGNewSplashActivity)
        assertFalse(AppInitializer.hasAgreedPrivacy())
        run.agreePrivacy()
        assertTrue(MMKV.defaultMMKV().decodeBool("agree_privacy", false))
        assertTrue(run.follow() is MainActivity)
        // AppInitializer must name the app's MainActivity as its main class, since that is where
        // the start path ends.
        assertEquals(MainActivity::class.java.name, AppInitializer.getMainActivityClass().name)
    }

    @Test
    fun agreedPrivacyGoesStraightToTheMainActivity() {
        MMKV.defaultMMKV().encode("agree_privacy", true)
        val splash = run.launch()
        // With consent already stored, the splash finishes itself at once instead of showing the
        // consent.
        assertTrue(splash.isFinishing)
        assertTrue(run.follow() is MainActivity)
    }

    @Test
    fun disagreeingLeavesWithoutOpeningTheApp() {
        val splash = run.launch()
        compose.onNodeWithText(splash.getString(R.string.privacy_disagree)).performClick()
        assertTrue(splash.isFinishing)
        // Nothing is started, so the app closes rather than opening any screen.
        assertNull(shadowOf(splash).nextStartedActivity)
        assertFalse(AppInitializer.hasAgreedPrivacy())
    }
}
