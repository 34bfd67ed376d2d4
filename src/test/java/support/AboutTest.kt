/*
 * Tests of the about, help and membership screens, which read admin parameters from the backend.
 * start() registers a registration number, its alias and a help URL for the app package, opens the
 * main screen and waits until the params are stored locally. startedBy clicks a row and returns
 * the intent it started, so each row's target class or url extra can be checked without running
 * that screen. channel switches the build channel, which decides which registration text and which
 * report row each screen shows.
 */
package support

import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import backend.BackendServer
import com.norbelia.flashlight.R
import com.norbelia.total.activity.AGAboutActivity
import com.norbelia.total.activity.AGContactActivity
import com.norbelia.total.activity.AGDebugActivity
import com.norbelia.total.activity.AGFeedBackActivity
import com.norbelia.total.activity.AboutActivity
import com.norbelia.total.activity.WebViewAcitivity
import com.norbelia.total.utils.NetParamsStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testutil.AppRun
import testutil.Backend

@RunWith(RobolectricTestRunner::class)
class AboutTest {
    @get:Rule val compose = createEmptyComposeRule()
    @get:Rule val backend = Backend()
    private val run = AppRun(compose)
    /**
     * Both help rows must open exactly this address, so the comparison is whole-string.
     */
    private val help = "https://docs.example/help/flashlight"

    /** The app started with admin params that give a registration number, its alias and a help page. */
    private fun start(): android.app.Activity {
        // The properties are added before the main screen starts, so the first params fetch
        // already returns them.
        backend.server.app(BackendServer.APP_PACKAGE).apply {
            addProperty("registration_number", "REG-1")
            addProperty("registration_number_alias", "ALIAS-1")
            addProperty("help_url", help)
        }
        return run.toMain().also {
            // the about screen binds from the stored params at once, or fetches them when none are stored yet
            backend.await { NetParamsStore.loadNetParams() != null }
        }
    }

    private fun startedBy(screen: android.app.Activity, row: Int): Intent {
        screen.view<View>(row).performClick()
        // The return type is non-null, so this fails at once if the click started nothing.
        return shadowOf(screen).nextStartedActivity
    }

    @Test
    fun theAboutScreensOpenTheirRowsAndTheVersionOpensTheDebugPage() {
        start()
        val about = run.open(Intent(app, AGAboutActivity::class.java))
        // Version name and version code of the test build.
        assertEquals("Version 1.0.0 (1)", about.view<TextView>(R.id.tvVersion).text.toString())
        assertEquals(AGFeedBackActivity::class.java.name, startedBy(about, R.id.mSiCFeedback).component!!.className)
        assertEquals(AGContactActivity::class.java.name, startedBy(about, R.id.llCustomerService).component!!.className)
        val page = startedBy(about, R.id.mSiCHelp)
        assertEquals(help, page.getStringExtra("url"))
        assertEquals(app.getString(R.string.help), page.getStringExtra("title"))
        // Tapping the version text opens the debug page, which shows its fixed text.
        about.view<View>(R.id.tvVersion).performClick()
        assertTrue(run.follow() is AGDebugActivity)
        compose.onNodeWithText("这是一个测试页面。。").assertExists()

        val older = run.open(Intent(app, AboutActivity::class.java))
        // The older about screen shows its help row here because start() supplied a help URL.
        assertEquals(View.VISIBLE, older.view<View>(R.id.helpItem).visibility)
        assertEquals(help, startedBy(older, R.id.helpItem).getStringExtra("url"))
        assertEquals(AGFeedBackActivity::class.java.name, startedBy(older, R.id.itemFeedback).component!!.className)
        assertEquals(AGContactActivity::class.java.name, startedBy(older, R.id.itemContact).component!!.className)
    }

    @Test
    fun theRegistrationTextAndTheReportRowFollowTheChannel() {
        start()
        // Official and huawei show the registration number and google shows the alias; only
        // official shows the report row.
        for ((name, shown, report) in listOf(
            Triple("official", "REG-1", View.VISIBLE),
            Triple("huawei", "REG-1", View.GONE),
            Triple("google", "ALIAS-1", View.GONE)
        )) {
            channel(name)
            val about = run.open(Intent(app, AGAboutActivity::class.java))
            // The channel name is the assertion message, so a failure says which channel broke.
            assertEquals(name, shown, about.view<TextView>(R.id.tvRegistrationNumber).text.toString())
            assertEquals(name, report, about.view<View>(R.id.mSiCReportComplaints).visibility)
        }
    }

    @Test
    fun webPagesOpenInTheAppAndBackGoesThroughTheirHistory() {
        val main = start()
        run.toAccount(backend)
        compose.tapRow(app.getString(R.string.lib_total_help))
        val page = run.follow() as WebViewAcitivity
        // The help row loads the configured URL into the in-app WebView.
        assertEquals(help, shadowOf(page.webView).lastLoadedUrl)
        // The user follows a link on the page.
        shadowOf(page.webView).apply { pushEntryToHistory(help); pushEntryToHistory("$help/next") }
        // With an earlier entry in history, back steps the WebView back and keeps the page open.
        page.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertEquals(1, shadowOf(page.webView).goBackInvocations)
        assertFalse(page.isFinishing)
        // The next back finds no earlier entry and closes the page.
        page.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertTrue(page.isFinishing)

        // The VIP centre entry starts the membership screen from the main activity, and that
        // recorded start is opened here.
        compose.onNodeWithContentDescription(app.getString(R.string.ag_vip_center)).performClick()
        val vip = run.open(shadowOf(main).nextStartedActivity)
        // Both membership rows open web pages, and each is identified by the key its URL ends
        // with.
        assertTrue(startedBy(vip, R.id.tvPayGuide).getStringExtra("url")!!.endsWith("login_and_account_logout_guide"))
        vip.view<View>(R.id.tvMembershipTerms).performClick()
        val terms = run.follow() as WebViewAcitivity
        assertTrue(shadowOf(terms.webView).lastLoadedUrl.endsWith("membership_terms_of_use"))
    }
}
