/*
 * Tests the ad setting screen, reached through the exit popup's settings row. Turning ads off asks
 * first: cancelling keeps them on, and confirming turns them off in both the switch and AdHelper.
 * A new instance of the screen shows the kept choice, and turning ads on again asks nothing. A
 * second test checks that the google channel's account screen lists about but not general
 * settings.
 */
package support

import android.content.Intent
import android.view.View
import androidx.appcompat.widget.SwitchCompat
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import ad.AdHelper
import com.norbelia.flashlight.R
import com.norbelia.total.activity.AGADSettingActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testutil.AppRun
import testutil.Backend

@RunWith(RobolectricTestRunner::class)
class AdSettingTest {
    @get:Rule val compose = createEmptyComposeRule()
    @get:Rule val backend = Backend()
    private val run = AppRun(compose)

    @Test
    fun turningAdsOffAsksFirstAndTheChoiceIsKept() {
        // main screen -> back -> the exit popup's settings row
        val main = run.toMain() as androidx.activity.ComponentActivity
        // Back on the main screen brings up the exit popup instead of leaving, and its settings
        // row is clicked next.
        main.onBackPressedDispatcher.onBackPressed(); idle()
        main.window.decorView.findViewById<View>(R.id.exit_popup_settings)!!.performClick(); idle()
        val screen = run.follow()
        assertTrue(screen is AGADSettingActivity)
        val switch = screen.view<SwitchCompat>(R.id.adSwitch)
        val row = screen.view<View>(R.id.adSwitchContainer)
        assertTrue(switch.isChecked)

        // The whole row is tapped, not the switch itself, because the row is what asks for
        // confirmation.
        row.performClick(); idle()
        screen.tapText(screen.getString(R.string.drag_help_cancel))
        assertTrue(switch.isChecked)
        assertTrue(AdHelper.isAdEnabled())

        row.performClick(); idle()
        screen.tapText(screen.getString(R.string.drag_help_confirm))
        assertFalse(switch.isChecked)
        assertFalse(AdHelper.isAdEnabled())

        // Opened again, the screen shows ads off; turning them on needs no confirmation.
        val again = run.open(Intent(screen, AGADSettingActivity::class.java))
        assertFalse(again.view<SwitchCompat>(R.id.adSwitch).isChecked)
        again.view<View>(R.id.adSwitchContainer).performClick(); idle()
        // Turning ads on shows no tip dialog at all.
        assertNull(again.shownText(again.getString(R.string.ad_setting_open_tip)))
        assertTrue(again.view<SwitchCompat>(R.id.adSwitch).isChecked)
        assertTrue(AdHelper.isAdEnabled())
    }

    @Test
    fun googleBuildsHaveNoGeneralSettingsRow() {
        // The channel is set before the main screen starts, so every screen reads google from the
        // start.
        channel("google")
        run.toMain()
        run.toAccount(backend)
        assertTrue(compose.hasRow(app.getString(R.string.lib_total_about)))
        assertFalse(compose.hasRow(app.getString(R.string.lib_total_common_settings)))
    }
}
