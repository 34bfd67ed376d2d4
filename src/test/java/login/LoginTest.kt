/*
 * Walks every login path from the account page to the signed-in state against the test backend.
 * openLogin opens the login screen and ticks its privacy box. Each test then takes one route:
 * carrier one-click, QQ, phone and password, or WeChat. returnsTheUser checks the result the login
 * screen finishes with, and that the account page shows the user once that result is delivered.
 * WeChat is simulated by installing a package signed as the SDK expects and sending its answers
 * through the SDK's own message channel to the app's entry activities. Further tests cover backing
 * out, a session whose account the server deleted, and a WeChat payment answer.
 */
package login

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.os.Bundle
import android.telephony.TelephonyManager
import backend.LoginRoutes
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.norbelia.flashlight.R
import com.norbelia.flashlight.wxapi.WXEntryActivity
import com.norbelia.flashlight.wxapi.WXPayEntryActivity
import com.norbelia.total.activity.AGAboutComposeActivity
import com.norbelia.total.activity.AGLoginActivity
import com.norbelia.total.activity.AGPersonalInformationActivity
import com.norbelia.total.bean.AGV2UserInfo
import com.norbelia.total.utils.DeviceUtils2
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelpay.PayResp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import testutil.Backend

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = Flow.PHONE)
class LoginTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @get:Rule
    val backend = Backend()

    private val flow = Flow(compose, backend)

    /** The account page, and the login screen its prompt opened (privacy ticked) with the request. */
    private fun openLogin(): Triple<Activity, Activity, Intent> {
        flow.run.toMain()
        val about = flow.run.toAccount(backend)
        flow.click(R.string.lib_total_user_login)
        val (login, request) = flow.open(about)
        assertTrue(login is AGLoginActivity)
        // The privacy box is the toggleable node in the window that shows the login tip; it is
        // ticked before any login button is used.
        compose.onNode(isToggleable() and hasAnyAncestor(isRoot() and hasAnyDescendant(hasText(flow.text(R.string.login_tip)))))
            .performClick()
        return Triple(about, login, request)
    }

    /** The login screen ends with the user; the account page gets it through its launcher (or the user's login event, when [posted]). */
    private fun returnsTheUser(about: Activity, login: Activity, request: Intent, posted: Boolean = false) {
        flow.waitFor { login.isFinishing }
        // The result carries the user under "user_info" with RESULT_OK and must be the server's
        // only user. Before the result is handed back, the account page must still show its login
        // prompt, so its update can only come from the result. When posted is true the page may
        // already have updated through the login event, and this check is skipped.
        val user = shadowOf(login).resultIntent.getSerializableExtra("user_info") as AGV2UserInfo
        assertEquals(Activity.RESULT_OK, shadowOf(login).resultCode)
        assertEquals(backend.server.users().single().id, user.user_id)
        assertTrue(posted || flow.shows(R.string.lib_total_user_login))
        flow.returnResult(about, request, login)
        flow.waitFor { (about as AGAboutComposeActivity).userViewModel.userLiveData.value?.user_id == user.user_id }
        assertTrue(flow.shows(R.string.lib_total_edit_info))
    }

    private fun phoneForm(phone: String, password: String) {
        // Fields are found by their placeholder text: the first takes the phone number and the
        // second the password.
        compose.onNode(hasSetTextAction() and hasText(flow.text(R.string.first_input_text))).performTextInput(phone)
        compose.onNode(hasSetTextAction() and hasText(flow.text(R.string.second_input_text))).performTextInput(password)
        flow.click(R.string.confirm_button_text)
    }

    @Test
    fun carrierOneClickLoginReturnsTheUserToTheAccountPage() {
        // A ready SIM state is set before the login screen opens, and the test waits for the
        // one-click option before tapping it.
        shadowOf(flow.app.getSystemService(TelephonyManager::class.java)).setSimState(TelephonyManager.SIM_STATE_READY)
        val (about, login, request) = openLogin()
        flow.waitFor { flow.shows(R.string.login_one_click) }
        flow.click(R.string.login_one_click)
        returnsTheUser(about, login, request)
        assertTrue(DeviceUtils2.isLogin())
    }

    @Test
    fun qqLogin() {
        val (about, login, request) = openLogin()
        flow.click(R.string.login_with_qq)
        returnsTheUser(about, login, request)
        // The server must record a QQ login for the new user.
        assertTrue(backend.server.hasLogin(backend.server.users().single(), "qq"))
    }

    @Test
    fun phoneLoginThenLogout() {
        val (about, login, request) = openLogin()
        flow.click(R.string.login_with_phone)
        phoneForm("13800000001", "secret1")
        returnsTheUser(about, login, request)
        assertEquals("13800000001", backend.server.users().single().phone)

        // Logging out goes through the account page's row and a view dialog. Afterwards the page
        // clears its user, the device is logged out and the server has received the logout call.
        flow.row(R.string.lib_total_logout_tip)
        flow.tapView(about, flow.text(R.string.ok))
        flow.waitFor { (about as AGAboutComposeActivity).userViewModel.userLiveData.value == null }
        assertFalse(DeviceUtils2.isLogin())
        assertTrue("POST /api/v2/user/logout" in backend.server.calls())
    }

    /** WeChat on this device, signed as WeChat is (the SDK checks it). */
    private fun installWechat() {
        // Reads the signature string the SDK compares against from its private field, so the
        // installed package passes the SDK's check without the value being written here.
        val signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE").apply { isAccessible = true }.get(null) as String
        shadowOf(flow.app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.tencent.mm"
            @Suppress("DEPRECATION")
            signatures = arrayOf(Signature(signature))
        })
    }

    /** WeChat's answer [resp], sent to [target] as WeChat sends it; returns the screen it opens. */
    private fun wechatAnswers(resp: BaseResp, target: String): Activity {
        val bundle = Bundle()
        resp.toBundle(bundle)
        // Packs the response into a bundle with the token key and sends it as a sendresp message
        // to target inside this app. The send must report success, and the screen it starts is
        // opened from the app's queue.
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token")
        assertTrue(MMessageActV2.send(flow.app, MMessageActV2.Args().apply {
            targetPkgName = flow.app.packageName
            targetClassName = target
            this.bundle = bundle
            content = "weixin://sendresp"
        }))
        return flow.run.open(shadowOf(flow.app).nextStartedActivity)
    }

    /** Login with WeChat, which answers with the auth code [code] as WeChat does; returns as [openLogin]. */
    private fun wechatLogin(code: String): Triple<Activity, Activity, Intent> {
        installWechat()
        val screens = openLogin()
        flow.click(R.string.login_with_wechat)
        // The WeChat button starts an intent to the WeChat package. Its extras rebuild the auth
        // request, so the answer echoes the request's state along with the given code and a
        // success code.
        val toWechat = checkNotNull(shadowOf(screens.second).nextStartedActivity)
        assertEquals("com.tencent.mm", toWechat.component?.packageName)
        val auth = SendAuth.Req(toWechat.extras)
        val resp = SendAuth.Resp().apply { this.code = code; state = auth.state; errCode = BaseResp.ErrCode.ERR_OK }
        val entry = wechatAnswers(resp, WXEntryActivity::class.java.name)
        assertTrue(entry is WXEntryActivity)
        // Waits until the entry screen has handled the answer and finished.
        flow.waitFor { entry.isFinishing }
        return screens
    }

    @Test
    fun wechatLoginOfANewAccountIsBoundToAPhone() {
        val (about, login, request) = wechatLogin("c0de")
        // No user has this WeChat yet: the login screen asks for the phone to bind it to.
        flow.waitFor { flow.shows(R.string.first_input_text) }
        phoneForm("13800000002", "secret2")
        returnsTheUser(about, login, request)
        // The new server user must have a WeChat login bound.
        assertTrue(backend.server.hasLogin(backend.server.users().single(), "wechat"))
    }

    @Test
    fun wechatLoginOfABoundAccount() {
        // The user exists with this code bound before login, so no phone form is filled. posted is
        // true because the account page may already show the user through the login event before
        // the result is delivered.
        val user = backend.server.createUser()
        backend.server.area(LoginRoutes::class.java).bindWechat(user, "c0de")
        val (about, login, request) = wechatLogin("c0de")
        returnsTheUser(about, login, request, posted = true)
    }

    @Test
    fun leavingTheLoginScreenTellsTheCallerNotLoggedIn() {
        val (about, login, request) = openLogin()
        (login as AGLoginActivity).onBackPressedDispatcher.onBackPressed()
        assertTrue(login.isFinishing)
        flow.returnResult(about, request, login)
        assertEquals(flow.text(R.string.weidengluzhanghu), ShadowToast.getTextOfLatestToast())
        assertTrue(flow.shows(R.string.lib_total_user_login))
    }

    @Test
    fun aRemovedAccountsSessionEndsAtItsNextCall() {
        val user = backend.signIn()
        flow.run.toMain()
        val about = flow.run.toAccount(backend)
        assertTrue(flow.shows(R.string.lib_total_edit_info))
        // The server deletes the user after the app already shows it signed in. The next call,
        // made when the information screen opens, ends the local session and leaves that screen
        // without a user.
        backend.server.deleteUser(user)
        flow.row(R.string.lib_total_user_info_and_safety)
        val (info, _) = flow.open(about)
        flow.waitFor { !DeviceUtils2.isLogin() }
        assertNull((info as AGPersonalInformationActivity).userViewModel.userLiveData.value)
    }

    @Test
    fun wechatPayAnswerAndRegisterBroadcast() {
        installWechat()
        val user = backend.signIn()
        flow.run.toMain()
        // VIP is granted on the server before the pay answer arrives, and the answer is a
        // successful PayResp sent to the pay entry screen. The saved user must then become VIP.
        backend.server.grantVip(user, 1)
        val pay = wechatAnswers(PayResp().apply { errCode = BaseResp.ErrCode.ERR_OK; prepayId = "p1" }, WXPayEntryActivity::class.java.name)
        assertTrue(pay.isFinishing)
        assertEquals(flow.text(R.string.ag_pay_order_create_success_with_detail), ShadowToast.getTextOfLatestToast())
        flow.waitFor { DeviceUtils2.getUserInfo()?.isVip == true }

        // The refresh broadcast must lead the app to send a broadcast whose action contains
        // ACTION_HANDLE_APP_REGISTER; idling the main looper delivers the refresh broadcast first.
        flow.app.sendBroadcast(Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"))
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(shadowOf(flow.app).broadcastIntents.any { "ACTION_HANDLE_APP_REGISTER" in it.action.orEmpty() })
    }
}
