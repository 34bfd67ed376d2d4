/*
 * Covers bottom sheets on a phone-sized screen: consent and phone login, binding a WeChat account
 * to a phone, and choosing a feedback attachment. Every test starts from the main screen through
 * `AppRun`, and `@Before` marks the device online first. The login tests reach the login screen
 * from the account page and fill the phone sheet. They then poll until the login activity finishes
 * and check its result and the server's users. The feedback test reads which permissions the
 * screen last requested.
 */
package popup

import android.Manifest
import android.app.Activity
import android.os.Looper
import android.view.View
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.fragment.app.FragmentActivity
import com.norbelia.flashlight.R
import com.norbelia.total.activity.AGLoginActivity
import com.norbelia.total.bean.ThirdParty
import com.norbelia.total.utils.DeviceUtils2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testutil.AppRun
import testutil.Backend

/** On a phone-sized screen: the login screen's ways don't fit the host's default screen. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class SheetsTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @get:Rule
    val backend = Backend()

    private val run = AppRun(compose)

    /** The device is online (the sheets that need the network check it). */
    @Before
    fun online() = testutil.online()

    /**
     * This reads strings from whichever activity `run` opened last.
     */
    private fun string(id: Int) = run.activity.getString(id)

    /** From the main screen's About button, the account page's login button. */
    private fun toLogin(): Activity {
        run.toMain()
        // Reaches the account page and clicks its login button, and the opened screen must be the
        // login activity.
        run.toAccount(backend)
        compose.onNodeWithText(string(R.string.lib_total_user_login)).performClick()
        return run.follow().also { assertTrue(it is AGLoginActivity) }
    }

    private fun fillPhoneForm() {
        // The first text field takes the phone number and the second the secret. Confirm then
        // submits the sheet.
        compose.onAllNodes(hasSetTextAction())[0].performTextInput("13800000001")
        compose.onAllNodes(hasSetTextAction())[1].performTextInput("secret1")
        compose.onNodeWithText(string(R.string.confirm_button_text)).performClick()
    }

    @Test
    fun loginAsksForConsentInASheetThenLogsInWithThePhoneSheet() {
        val login = toLogin()
        compose.onNodeWithText(string(R.string.login_with_phone)).performClick()
        // the consent sheet: the terms without a checkbox (the screen's own box is the other), and the agree button
        compose.onAllNodes(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Checkbox)).assertCountEquals(1)
        compose.onAllNodesWithText(string(R.string.privacy_agree_prefix), substring = true).assertCountEquals(2)
        // Agreeing closes the consent sheet and leads to the phone sheet.
        compose.onNodeWithText(string(R.string.bottom_dialog_button_text)).performClick()
        fillPhoneForm()
        backend.await { login.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(login).resultCode)
        assertTrue(DeviceUtils2.isLogin())
        // A successful login finishes with `RESULT_OK`, and the server now holds exactly one user
        // with that phone.
        assertEquals("13800000001", backend.server.users().single().phone)
    }

    @Test
    fun aWechatAccountWithoutUserIsBoundToAPhoneInTheBindSheet() {
        val login = toLogin() as AGLoginActivity
        // WeChat's answer names an account the server knows no user for (posted on EventBus)
        login.onWechatNeedBindPhone(ThirdParty("wechat", "wx-open-1"))
        compose.waitForIdle()
        // The bind sheet uses the same phone form. After binding, the single user carries a
        // `wechat` login.
        fillPhoneForm()
        backend.await { login.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(login).resultCode)
        assertTrue(backend.server.hasLogin(backend.server.users().single(), "wechat"))
    }

    @Test
    fun theFeedbackScreenChoosesAVideoOrAnImageInASheet() {
        val main = run.toMain() as FragmentActivity
        main.onBackPressedDispatcher.onBackPressed()
        // The feedback screen is reached from the exit popup's feedback row.
        main.findViewById<View>(R.id.exit_popup_feedback)!!.performClick()
        val feedback = run.follow()
        fun choose(kind: Int): List<String> {
            // Clicking the first attachment slot opens the chooser sheet, and picking a kind must
            // close it.
            feedback.findViewById<View>(R.id.ivAfb1)!!.performClick()
            compose.onNodeWithText(string(R.string.choose_button_text)).assertExists()
            compose.onNodeWithText(string(kind)).performClick()
            compose.onAllNodesWithText(string(R.string.choose_button_text)).assertCountEquals(0)
            // the permission rationale, then the system's request
            button(feedback.window.decorView, string(android.R.string.ok))!!.performClick()
            // Idling lets the permission request follow the rationale's OK. Each call replaces the
            // last requested permissions, so each result reflects only its own choice.
            shadowOf(Looper.getMainLooper()).idle()
            return shadowOf(feedback).lastRequestedPermission.requestedPermissions.toList()
        }
        // A video needs the video-media and camera permissions, and an image needs the image-media
        // and camera permissions.
        assertEquals(listOf(Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.CAMERA), choose(R.string.choose_video))
        assertEquals(listOf(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA), choose(R.string.choose_image))
    }
}
