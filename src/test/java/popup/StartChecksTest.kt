/*
 * Robolectric tests of what the app does when it starts, apart from its screens: the privacy
 * consent's linked terms, the launch-count prompts for notifications and for a store rating, the
 * update check against the backend, and the crash report. Each test drives the app through AppRun
 * and reads Compose trees through the rule. The Backend rule logs every HTTP call, so counting
 * update calls tells how many starts reached the check. Launch prompts are steered by seeding
 * launchCount in the default MMKV before the main screen opens. Dialog buttons are View-based and
 * are found with button.
 */
package popup

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.core.content.pm.PackageInfoCompat
import backend.PopupRoutes
import com.norbelia.flashlight.MainActivity
import com.norbelia.flashlight.R
import com.norbelia.total.utils.LaunchPromptUtils
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testutil.AppRun
import testutil.Backend

/** What the app does at its start besides its screens: launch prompts, the update check, the crash report. */
@RunWith(RobolectricTestRunner::class)
class StartChecksTest {
    /**
     * This rule never launches an activity, because AppRun does that; the rule only gives access
     * to the Compose content of whatever is showing.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    @get:Rule
    val backend = Backend()

    private val run = AppRun(compose)
    /**
     * Method and path exactly as the backend's call log records them. updateChecks counts exact
     * matches only, so a different method, API version or added query would read as zero calls.
     */
    private val updateCall = "GET /api/v2/admin/update"

    /**
     * Clicks the View button with this exact text, then runs everything queued on the main looper
     * so the dialog's next step is in place. The !! makes a missing button fail here rather than
     * later.
     */
    private fun press(activity: Activity, text: String) {
        button(activity.window.decorView, text)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun shows(activity: Activity, text: String) = button(activity.window.decorView, text) != null

    /**
     * Reads the whole call log on each use, so the count covers every start made so far in this
     * test.
     */
    private fun updateChecks() = backend.server.calls().count { it == updateCall }

    /**
     * Reads 0 when nothing was ever stored.
     */
    private fun launchCount() = MMKV.defaultMMKV().getInt("launchCount", 0)

    /**
     * Starts MainActivity again in the same process; MMKV keeps the count, so this counts as the
     * next launch.
     */
    private fun openMainAgain(from: Activity) = run.open(Intent(from, MainActivity::class.java))

    @Test
    fun theConsentLinksItsTermsAndAgreeingWaitsForItsCheckbox() {
        val splash = run.launch()
        val agree = compose.onNodeWithText(splash.getString(R.string.privacy_agree))
        // Agree stays disabled until the consent checkbox is toggled below.
        agree.assertIsNotEnabled()
        // Each link covers its own words alone (the host's text layout can't place a tap on one).
        val terms = compose.onNodeWithText(splash.getString(R.string.privacy_agree_prefix), substring = true)
            .fetchSemanticsNode().config[SemanticsProperties.Text].single()
        // Takes the URL annotations over the whole text. Each range must cover exactly its link's
        // words, and each item must be that link's key, in order.
        val links = terms.getStringAnnotations("URL", 0, terms.length)
        assertEquals(listOf(R.string.privacy_policy, R.string.user_agreement).map(splash::getString),
            links.map { terms.substring(it.start, it.end) })
        assertEquals(listOf("privacy_policy", "user_agreement"), links.map { it.item })
        compose.onNode(isToggleable()).performClick()
        agree.assertIsEnabled()
    }

    @Test
    fun launchFourAsksForNotificationsAndLaunchFiveForSupport() {
        // With 4 stored, this start shows the notification prompt and leaves 5 stored (the next
        // test checks that), so the following start shows the rating prompt.
        MMKV.defaultMMKV().putInt("launchCount", 4)
        val main = run.toMain()
        // No update check has run yet. It is held back while the prompt is open and runs only
        // after the permission answer arrives.
        assertEquals(0, updateChecks())
        // The app's own notice comes first, then a dialog with the platform OK text, and only then
        // the permission request.
        press(main, main.getString(R.string.notification_dialog_ok))
        press(main, main.getString(android.R.string.ok))
        // the system asks; the user allows
        val request = shadowOf(main).lastRequestedPermission
        assertArrayEquals(arrayOf(Manifest.permission.POST_NOTIFICATIONS), request.requestedPermissions)
        shadowOf(main.application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // Robolectric does not deliver the permission result on its own, so it is passed in by
        // hand with the recorded request code.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        backend.await { updateChecks() == 1 }

        // the main screen's next start in this run: count 5
        val again = openMainAgain(main)
        assertEquals(1, updateChecks())
        press(again, again.getString(R.string.ok))
        // The rating prompt's OK opens the store page for this exact package.
        assertEquals("market://details?id=${again.packageName}", shadowOf(again).nextStartedActivity.dataString)
        backend.await { updateChecks() == 2 }

        val third = openMainAgain(again)
        // On the third start neither prompt shows, yet the update check still runs once more.
        assertFalse(shows(third, third.getString(R.string.notification_dialog_ok)) || shows(third, third.getString(R.string.ok)))
        backend.await { updateChecks() == 3 }
    }

    @Test
    fun aDeniedNotificationPermissionStillGoesOnAndTheCountStopsAtTen() {
        MMKV.defaultMMKV().putInt("launchCount", 4)
        val main = run.toMain()
        press(main, main.getString(R.string.notification_dialog_ok))
        press(main, main.getString(android.R.string.ok))
        val request = shadowOf(main).lastRequestedPermission
        // A denial follows the same path as a grant: the start goes on to the update check.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        backend.await { updateChecks() == 1 }
        assertEquals(5, launchCount())

        // The count is capped: incrementing from 10 leaves 10.
        MMKV.defaultMMKV().putInt("launchCount", 10)
        LaunchPromptUtils.incrementLaunchCount()
        assertEquals(10, launchCount())
    }

    private fun installedVersion(activity: Activity) =
        PackageInfoCompat.getLongVersionCode(activity.packageManager.getPackageInfo(activity.packageName, 0))

    @Test
    fun startChecksForAnUpdateAndTheInstalledVersionIsNone() {
        val main = run.toMain()
        backend.await { updateChecks() == 1 }
        // Gives a late update dialog time to appear and drains the looper, so its absence means
        // nothing was offered.
        Thread.sleep(500)
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(shows(main, main.getString(R.string.xupdate_update)))

        // The test build's version code is 1, so an offer of exactly 1 must not count as newer.
        assertEquals(1L, installedVersion(main))
        backend.server.area(PopupRoutes::class.java).offerUpdate(installedVersion(main), "same", "", false)
        val again = openMainAgain(main)
        backend.await { updateChecks() == 2 }
        Thread.sleep(500)
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(shows(again, again.getString(R.string.xupdate_update)))
    }

    @Test
    fun aNewerVersionIsOfferedDownloadedAndInstalled() {
        // Long.MAX_VALUE is above any installed version code, so this offer is always newer.
        backend.server.area(PopupRoutes::class.java).offerUpdate(Long.MAX_VALUE, "9.9", "Fixes", false)
        val main = run.toMain()
        backend.await { shows(main, main.getString(R.string.xupdate_update)) }
        press(main, main.getString(R.string.xupdate_update))
        var install: Intent? = null
        // The download runs in the background, so this polls until the install intent is started
        // and keeps it.
        backend.await { shadowOf(main.application).nextStartedActivity?.also { install = it } != null }
        assertEquals(Intent.ACTION_VIEW, install!!.action)
        assertEquals("application/vnd.android.package-archive", install!!.type)
        assertTrue(install!!.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        // Reads the APK back through the content URI that the intent grants, and compares it byte
        // for byte with what the route served.
        val apk = main.contentResolver.openInputStream(install!!.data!!)!!.use { it.readBytes() }
        assertArrayEquals(PopupRoutes.apkBytes(), apk)
    }

    @Test
    fun aCrashIsReportedToTheServerAndHandedOn() {
        // The default handler is swapped for a recorder and restored in finally, so later tests
        // get the original back even if an assertion fails.
        val before = Thread.getDefaultUncaughtExceptionHandler()
        var handedOn: Throwable? = null
        Thread.setDefaultUncaughtExceptionHandler { _, e -> handedOn = e }
        try {
            run.toMain() // agreeing to the terms sets up the crash handler
            val crash = IllegalStateException("torch broke")
            val thread = Thread { throw crash }
            thread.start()
            thread.join()
            // The app's handler passes the same throwable on to the handler that was default
            // before it, which is the recorder here.
            assertSame(crash, handedOn)
            backend.await { backend.server.crashLogs().isNotEmpty() }
            val report = backend.server.crashLogs().single()
            assertTrue((report["error_content"] as String).contains("torch broke"))
            assertTrue((report["error_signature"] as String).startsWith("java.lang.IllegalStateException at "))
            assertNotNull(report["occurrence_time"])
            // The version name of the test build, the same one the about screen shows.
            assertEquals("1.0.0", report["app_version"])
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before)
        }
    }
}
