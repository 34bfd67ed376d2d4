/*
 * Covers the app's popups: the exit popup opened by back on the main screen, the more-options
 * popup shown directly through XPopup, and the share dialog that copies the app link or shares the
 * installed APK. Each row is clicked on the live main activity. The test then checks that the
 * popup closed and reads the activity the row started, if any. APK sharing is checked end to end:
 * the intent's grant flag and file-provider authority are checked, and the bytes read through its
 * URI are compared with the package file.
 */
package popup

import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.ImageView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.fragment.app.FragmentActivity
import com.lxj.xpopup.XPopup
import com.norbelia.flashlight.R
import com.norbelia.total.activity.AGADSettingActivity
import com.norbelia.total.activity.AGAboutComposeActivity
import com.norbelia.total.activity.AGFeedBackActivity
import com.norbelia.total.activity.WebViewAcitivity
import link.AppLink
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import testutil.AppRun
import testutil.Backend
import java.io.File

@RunWith(RobolectricTestRunner::class)
class PopupsTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @get:Rule
    val backend = Backend()

    private val run = AppRun(compose)

    @Test
    fun backOnTheMainScreenShowsTheExitPopup() {
        val main = run.toMain() as FragmentActivity
        // Each row does its job and closes the popup.
        fun pick(row: Int): Intent? {
            main.onBackPressedDispatcher.onBackPressed()
            main.findViewById<View>(row)!!.performClick()
            assertNull(main.findViewById(R.id.exit_popup_exit))
            return shadowOf(main).nextStartedActivity
        }
        assertEquals(AGFeedBackActivity::class.java.name, pick(R.id.exit_popup_feedback)!!.component!!.className)
        assertEquals(AGADSettingActivity::class.java.name, pick(R.id.exit_popup_settings)!!.component!!.className)
        // The rate row opens the store page for this app's own package.
        assertEquals("market://details?id=${main.packageName}", pick(R.id.exit_popup_rate)!!.dataString)
        val privacy = pick(R.id.exit_popup_privacy)!!
        assertEquals(WebViewAcitivity::class.java.name, privacy.component!!.className)
        assertTrue(privacy.getStringExtra("url")!!.endsWith("privacy_policy"))
        // The dismiss row only closes the popup and starts nothing.
        assertNull(pick(R.id.exit_popup_dismiss))
        // Back while the popup shows closes it and stays in the app.
        main.onBackPressedDispatcher.onBackPressed()
        // The first back opens the popup and the second closes it without finishing the activity.
        main.onBackPressedDispatcher.onBackPressed()
        assertNull(main.findViewById(R.id.exit_popup_exit))
        assertFalse(main.isFinishing)
        // Only the exit row finishes the main activity.
        pick(R.id.exit_popup_exit)
        assertTrue(main.isFinishing)
    }

    /** Nothing in the app shows the more-options popup: it is shown over the main screen as XPopup shows one. */
    private fun moreOptions(main: FragmentActivity, row: Int): Intent? {
        // Each call builds and shows a new popup, so every row is tested on a fresh one.
        XPopup.Builder(main).asCustom(MoreOptionsPopup(main)).show()
        main.findViewById<View>(row)!!.performClick()
        assertNull(main.findViewById(R.id.more_options_cancel))
        return shadowOf(main).nextStartedActivity
    }

    @Test
    fun moreOptionsPopupSharesRatesAndCloses() {
        val main = run.toMain() as FragmentActivity
        val chooser = moreOptions(main, R.id.more_options_share)!!
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The share row opens a chooser whose wrapped intent carries the app link as text.
        val text = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(AppLink.link(), text.getStringExtra(Intent.EXTRA_TEXT))
        assertEquals("market://details?id=${main.packageName}", moreOptions(main, R.id.more_options_rate)!!.dataString)
        // The logout row opens the About screen.
        assertEquals(AGAboutComposeActivity::class.java.name, moreOptions(main, R.id.more_options_logout)!!.component!!.className)
        assertNull(moreOptions(main, R.id.more_options_cancel))
        assertFalse(main.isFinishing)
        // Cancel only closes, while close also finishes the main activity.
        moreOptions(main, R.id.more_options_close)
        assertTrue(main.isFinishing)
    }

    @Test
    fun shareDialogCopiesTheLinkAndSharesTheApkWithItsReadGrant() {
        val main = run.toMain() as FragmentActivity
        val decor = main.window.decorView
        fun press(label: Int): Intent? {
            // The exit row of the more-options popup opens the share dialog and starts nothing.
            // The dialog shows an image.
            assertNull(moreOptions(main, R.id.more_options_exit))
            assertNotNull(decor.findViewById<ImageView>(R.id.iv_image)!!.drawable)
            button(decor, main.getString(label))!!.performClick()
            // Idling one second lets the dialog's closing finish, so its button is gone before the
            // check.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
            assertNull(button(decor, main.getString(label)))
            return shadowOf(main).nextStartedActivity
        }
        assertNull(press(R.string.ag_ic_link_copy))
        val clipboard = main.getSystemService(ClipboardManager::class.java)!!
        assertEquals(AppLink.link(), clipboard.primaryClip!!.getItemAt(0).text)
        assertEquals(main.getString(R.string.ag_ic_link_copied), ShadowToast.getTextOfLatestToast())

        // The installed package file is the reference the shared stream must match byte for byte.
        val apk = File(main.packageResourcePath).readBytes()
        fun assertSharesTheApk(share: Intent) {
            assertEquals(Intent.ACTION_SEND, share.action)
            assertTrue(share.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
            val uri = share.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
            assertEquals("${main.packageName}.fileprovider", uri.authority)
            // The read grant and the file-provider authority let the receiver open the URI, which
            // here returns the whole APK.
            assertArrayEquals(apk, main.contentResolver.openInputStream(uri)!!.use { it.readBytes() })
        }
        assertSharesTheApk(press(R.string.share)!!)

        // Bluetooth: a toast on a device without it, else the APK goes to Bluetooth alone.
        assertNull(press(R.string.share_bluetooth))
        assertEquals(main.getString(R.string.bluetooth_not_available), ShadowToast.getTextOfLatestToast())
        val bluetooth = ComponentName("com.android.bluetooth", "com.android.bluetooth.opp.BluetoothOppLauncherActivity")
        shadowOf(main.packageManager).addActivityIfNotPresent(bluetooth)
        shadowOf(main.packageManager).addIntentFilterForActivity(bluetooth, IntentFilter(Intent.ACTION_SEND).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataType("application/vnd.android.package-archive")
        })
        // Once an activity accepts `ACTION_SEND` for the APK type, the share goes to that package
        // alone, with the same grant and stream.
        val viaBluetooth = press(R.string.share_bluetooth)!!
        assertEquals("com.android.bluetooth", viaBluetooth.`package`)
        assertSharesTheApk(viaBluetooth)
    }
}
