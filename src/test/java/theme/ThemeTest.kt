/*
 * Robolectric tests of the theme picker. VIP users pick a colour swatch after dismissing a warning
 * and the pick is kept, while other users get the VIP offer. ThemeState is process-wide, so
 * firstTheme resets it before each test. Screens are reopened through AppRun.open, which destroys
 * the finished one first.
 */
package theme

import android.app.Activity
import android.content.Intent
import androidx.compose.ui.test.assertContentDescriptionEquals
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onChildAt
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.norbelia.flashlight.R
import com.norbelia.total.activity.AGThemeComposeActivity
import com.norbelia.total.utils.DeviceUtils2
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import support.shownText
import support.tapText
import testutil.AppRun
import testutil.Backend

@RunWith(RobolectricTestRunner::class)
class ThemeTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @get:Rule
    val backend = Backend()

    private val run = AppRun(compose)
    private val app = ApplicationProvider.getApplicationContext<android.app.Application>()

    /** ThemeState outlives a test in this JVM: each test starts from the first theme. */
    @Before
    fun firstTheme() {
        ThemeState.currentColorTheme.value = ColorTheme.entries[0]
    }

    /**
     * Child [index] of the single scrollable list. Index 2 is the swatch for
     * ColorTheme.entries[2].
     */
    private fun swatch(index: Int) = compose.onNode(hasScrollToIndexAction()).onChildAt(index)

    /**
     * Null when the warning's text is not shown in the activity's window.
     */
    private fun warning(activity: Activity) = activity.shownText(app.getString(R.string.agree_protect_u1))

    @Test
    fun aVipPicksAThemeFromTheMainScreenAfterTheWarningAndItIsKept() {
        backend.server.grantVip(backend.signIn(), 1)
        run.toMain()
        // Waits until the stored user is VIP and its info was fetched, so the theme screen sees
        // VIP.
        backend.await { DeviceUtils2.getUserInfo()?.isVip == true && backend.server.calls().contains("GET /api/v2/user/info") }
        compose.onNodeWithContentDescription(app.getString(R.string.ag_preferences)).performClick()
        val screen = run.follow()
        assertTrue(screen is AGThemeComposeActivity)
        assertNotNull(warning(screen))
        // Agreeing hides the warning, and the reopen check below shows it is not asked again.
        screen.tapText(app.getString(R.string.ok))

        swatch(2).performClick()
        compose.waitForIdle()
        assertEquals(ColorTheme.entries[2], ThemeState.currentColorTheme.value)
        swatch(2).assertContentDescriptionEquals(app.getString(R.string.theme_selected))
        // what the next start reads back
        assertEquals(ColorTheme.entries[2], ThemeState.savedColorTheme())

        // opened again: no warning, the kept theme ticked
        screen.finish()
        // open destroys the finished screen first, so the checks below see only the new one.
        val again = run.open(Intent(app, AGThemeComposeActivity::class.java))
        assertNull(warning(again))
        swatch(2).assertContentDescriptionEquals(app.getString(R.string.theme_selected))
    }

    @Test
    fun withoutVipAPickOnlyOffersVipAndTheWarningReturnsUntilAgreed() {
        val screen = run.open(Intent(app, AGThemeComposeActivity::class.java))
        // Cancel closes the warning without agreeing to it.
        screen.tapText(app.getString(R.string.cancel))
        swatch(2).performClick()
        compose.waitForIdle()
        assertTrue(vipOffered(screen))
        assertEquals(ColorTheme.entries[0], ThemeState.currentColorTheme.value)
        // -1 is only the read default, so getting it back means nothing was written under the
        // theme key.
        assertEquals(-1, MMKV.defaultMMKV().decodeInt("CHANGE_THEME_ORDINAL", -1))

        screen.finish()
        // Having only cancelled, the user sees the warning again on the next open.
        assertNotNull(warning(run.open(Intent(app, AGThemeComposeActivity::class.java))))
    }
}
