/*
 * Checks the app's network layer against the test backend: what startup fetches and stores, how
 * `RequestUtils.request` splits results into success and error, and how session and
 * blocked-account answers change the login state. Each test signs a user in through the `Backend`
 * rule and then triggers requests through `JustOneNet` or `RequestUtils`. It then polls with
 * `backend.await` until the stored state or the server's call log shows the outcome. Stored values
 * live in the default MMKV instance, which the assertions read back.
 */
package net

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import com.norbelia.flashlight.R
import com.norbelia.total.bean.NetResponse
import com.norbelia.total.net.JustOneNet
import com.norbelia.total.utils.DeviceUtils2
import com.norbelia.total.utils.NetParamsStore
import com.norbelia.total.utils.RequestUtils
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import testutil.AppRun
import testutil.Backend

@RunWith(RobolectricTestRunner::class)
class NetworkTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @get:Rule
    val backend = Backend()

    @Test
    fun startUpCallsStoreParamsAndUserInfoAndMergePointsOnce() {
        val user = backend.signIn()
        AppRun(compose).toMain()
        // Startup counts as done only when the merge flag is set and the params are stored.
        // Waiting on both keeps the reads below from running ahead of the background requests.
        backend.await { MMKV.defaultMMKV().decodeBool("v2MergeIntegral2", false) && NetParamsStore.loadNetParams() != null }
        // the package-name header picks this app's record
        assertEquals("com.norbelia.flashlight", NetParamsStore.loadNetParams()!!.package_name)
        backend.await { backend.server.calls().contains("GET /api/v2/user/info") }
        // The stored user info must belong to the user the backend just signed in.
        assertEquals(user.id, DeviceUtils2.getUserInfo()!!.user_id)

        JustOneNet.initAll()
        // `initAll` fetches the params a second time, so there are two params calls in all. The
        // merge stays at one because the flag set during startup keeps it from running again.
        backend.await { backend.server.calls().count { it == "GET /api/v2/admin/params" } == 2 }
        assertEquals(1, backend.server.calls().count { it == "POST /api/v2/integral/merge2V2" })
    }

    @Test
    fun envelopeRules() {
        var ok = false
        var error: Pair<String, Int>? = null
        // Code 20000 counts as success, and `onSuccess` receives the response whose `data` is 1.
        RequestUtils.request(block = { NetResponse(20000, "", 1) }, onSuccess = { ok = it.data == 1 })
        backend.await { ok }

        // Any other code goes to `errBlock` as message and code, and the same message is shown as
        // a toast.
        RequestUtils.request(block = { NetResponse(40000, "Try again", 1) }, errBlock = { m, c -> error = m to c })
        backend.await { error != null }
        assertEquals("Try again" to 40000, error)
        assertEquals("Try again", ShadowToast.getTextOfLatestToast())

        error = null
        // A block that throws reports the exception's message with code -9 instead of a server
        // code.
        RequestUtils.request<Int>(block = { throw IllegalStateException("down") }, errBlock = { m, c -> error = m to c })
        backend.await { error != null }
        assertEquals("down" to -9, error)
    }

    @Test
    fun sessionCodesLogOutAndBlockedAccountsAreTold() {
        MMKV.defaultMMKV().encode("agree_privacy", true)
        val user = backend.signIn()
        // The server ends this token's session with a session code, and the next user-info call
        // must log the user out.
        backend.server.endSession(DeviceUtils2.getToken(), 70004)
        JustOneNet.initUserInfo()
        backend.await { !DeviceUtils2.isLogin() }

        backend.signIn(user)
        // Blocking the re-signed user makes the next user-info call show the blocked tip while the
        // login is kept. The merge flag also stays unset.
        backend.server.block(user)
        JustOneNet.initUserInfo()
        val blocked = RuntimeEnvironment.getApplication().getString(R.string.blocked_tip)
        backend.await { ShadowToast.getTextOfLatestToast() == blocked }
        assertTrue(DeviceUtils2.isLogin())
        assertFalse(MMKV.defaultMMKV().decodeBool("v2MergeIntegral2", false))
    }
}
