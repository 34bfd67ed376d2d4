/*
 * Robolectric tests of a VIP-gated strobe mode on the main screen. Without VIP, picking SOS opens
 * a tips popup that leads to purchase, points redemption or login, and the torch mode stays until
 * one of them succeeds. Every test reaches the main screen with AppRun, then signs in or grants
 * VIP or points on the backend. The mode is read from the main activity's view model, and the
 * popup is counted by its open-VIP text.
 */
package vip

import android.app.Activity
import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.assertCountEquals
import app.strobe.StrobeController.Mode
import com.norbelia.flashlight.MainActivity
import com.norbelia.flashlight.R
import com.norbelia.total.activity.AGLoginActivity
import com.norbelia.total.activity.VipOpenActivity
import com.norbelia.total.activity.integral.IntegralActivity
import com.norbelia.total.utils.DeviceUtils2
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testutil.AppRun
import testutil.Backend

/** V2: a VIP-gated strobe mode on the main screen and the VIP tips popup it opens. */
@RunWith(RobolectricTestRunner::class)
class VipGateTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @get:Rule
    val backend = Backend()

    private val run = AppRun(compose)

    private lateinit var main: MainActivity

    /**
     * Only valid after toMain has set main.
     */
    private fun text(id: Int) = main.getString(id)

    private fun click(id: Int) = compose.onNodeWithText(text(id)).performClick()

    /** Picks a light mode on the main screen (scrolled to, as the screen is small). */
    private fun pick(id: Int) = compose.onNodeWithText(text(id)).performScrollTo().performClick()

    private fun mode() = main.mainViewModel.getLiteMode().value

    /**
     * Exactly one node with the open-VIP text while the popup shows, none otherwise.
     */
    private fun popupShown(shown: Boolean) = compose.onAllNodesWithText(text(R.string.open_vip)).assertCountEquals(if (shown) 1 else 0)

    private fun toMain() {
        main = run.toMain() as MainActivity
    }

    @Test
    fun withoutVipTheModeOpensTheTipsPopupWhoseOpenVipGoesToPurchase() {
        toMain()
        backend.signIn()
        pick(R.string.mode_sos)
        popupShown(true)
        // The gate leaves the torch mode in place.
        assertEquals(Mode.MODE_TORCH, mode())

        click(R.string.open_vip)
        // Opening VIP starts the purchase screen and closes the popup without changing the mode.
        assertEquals(VipOpenActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        popupShown(false)
        assertEquals(Mode.MODE_TORCH, mode())
    }

    @Test
    fun payingWithPointsAsksForLoginAndWithTooFewPointsLeadsToGettingPoints() {
        toMain()
        pick(R.string.mode_sos)
        click(R.string.integral)
        click(R.string.go_login)
        // Login is started for a result, which the test answers itself below.
        val login = shadowOf(main).nextStartedActivityForResult
        assertEquals(AGLoginActivity::class.java.name, login.intent.component!!.className)
        // the login screen answers signed in: the points tab shows the balance
        val user = backend.signIn()
        shadowOf(main).receiveResult(login.intent, Activity.RESULT_OK, Intent().putExtra("user_info", DeviceUtils2.getUserInfo()))
        // With an always-true condition, await runs the main looper once, which delivers the
        // result's effects.
        backend.await { true }
        compose.onNodeWithText(text(R.string.current_integral) + " 0").assertExists()
        // too few points: the button says to get points and leads to the points page
        click(R.string.get_integral)
        assertEquals(IntegralActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        assertEquals(Mode.MODE_TORCH, mode())
        // The balance stays 0, since only asking for points spends none.
        assertEquals(0L, backend.server.points(user))
    }

    @Test
    fun aVipRunsTheModeAtOnceAndThePopupSeesVipGivenSinceSignIn() {
        toMain()
        val user = backend.signIn()
        backend.server.grantVip(user, 1)
        // the stored user is not VIP yet: the popup fetches the user, sees VIP, runs the mode and closes
        pick(R.string.mode_sos)
        // The popup's user fetch goes through the backend, so the mode is awaited rather than
        // asserted at once.
        backend.await { mode() == Mode.MODE_SOS }
        popupShown(false)

        // now known as VIP: no popup at all
        pick(R.string.mode_interval_strobe)
        // The fetched user is now stored as VIP, so this mode runs with no popup and no wait.
        assertEquals(Mode.MODE_INTERVAL_STROBE, mode())
        popupShown(false)
    }

    @Test
    fun enoughPointsPayForTheModeOnce() {
        toMain()
        val user = backend.signIn()
        backend.server.grantPoints(user, 300)
        pick(R.string.mode_sos)
        click(R.string.integral)
        // The balance appears only after the points tab has fetched it.
        backend.await { compose.onAllNodesWithText(text(R.string.current_integral) + " 300").fetchSemanticsNodes().isNotEmpty() }
        click(R.string.redeem)
        backend.await { mode() == Mode.MODE_SOS }
        popupShown(false)
        // The balance went from 300 to 0, so the mode cost 300 points here.
        assertEquals(0L, backend.server.points(user))
    }
}
