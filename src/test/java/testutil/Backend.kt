/*
 * One backend server per test JVM is shared by every rule instance. Each new rule points the app's
 * base URL property at it, and each test's before() empties its state and re-arms Compose's main
 * dispatcher. await polls the main looper against the caller's condition with a wall-clock limit,
 * and its failure message lists the server's recorded calls.
 */
package testutil

import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import androidx.compose.ui.platform.AndroidUiDispatcher
import backend.BackendServer
import backend.User
import com.google.gson.Gson
import com.norbelia.total.bean.AGV2UserInfo
import com.norbelia.total.net.retrofit.constant.ServerUrlConfig
import com.norbelia.total.utils.DeviceUtils2
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf
import kotlin.coroutines.ContinuationInterceptor

/**
 * The backend stand-in for a test (infrastructure, not a test):
 *
 *     @get:Rule val backend = Backend()
 *
 * The server starts once per test JVM on a free loopback port and the app's base URL setting
 * (ServerUrlConfig) points at it from the moment the rule is made, before the test body; the app
 * reads the setting at its first backend call. Before each test every state is reset (no users, no
 * orders; the app's own admin params record), and Compose's main dispatcher is awake.
 *
 * - `backend.server`: the server, with its test hooks (markOrderPaid, grantPoints, grantVip, block,
 *   endSession, deleteUser) and its state (users(), orders(...), crashLogs(), calls()).
 * - `backend.signIn()`: a new account (no VIP, no points) with a session, kept in the app's login
 *   store as the login screen would keep it. Needs the app started (MMKV initialised).
 * - `backend.await { condition }`: runs the main looper (where the app's network callbacks land)
 *   until the condition holds, or fails after a timeout.
 */
class Backend : ExternalResource() {

    val server: BackendServer get() = shared

    init {
        // Set when the rule is constructed, ahead of before() and the test body.
        System.setProperty(ServerUrlConfig.PROPERTY, shared.baseUrl())
    }

    override fun before() {
        // Runs before every test; the server is only emptied, never restarted.
        shared.reset()
        wakeComposeDispatcher()
    }

    /**
     * Robolectric empties the main looper after each test; when Compose's main dispatcher (one per
     * JVM) had its wake-up queued there, it would wait for it forever and Compose never got idle
     * again. Posts the wake-up anew.
     */
    private fun wakeComposeDispatcher() {
        val dispatcher = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
        // Reads the private dispatchCallback field by reflection. The same object is then used
        // both as a Runnable and as a frame callback.
        val wakeUp = AndroidUiDispatcher::class.java.getDeclaredField("dispatchCallback").apply { isAccessible = true }.get(dispatcher)
        Handler(Looper.getMainLooper()).post(wakeUp as Runnable)
        // Posted both to the main looper and as a choreographer frame callback, so either path can
        // wake the dispatcher.
        dispatcher.choreographer.postFrameCallback(wakeUp as Choreographer.FrameCallback)
    }

    fun signIn(user: User = server.createUser()): User {
        val gson = Gson()
        // The sign-in result goes through a Gson round trip into AGV2UserInfo, so only fields
        // whose JSON names match that class reach the stored user.
        DeviceUtils2.saveUserInfo(gson.fromJson(gson.toJson(server.signInResult(user)), AGV2UserInfo::class.java))
        return user
    }

    fun await(timeoutMillis: Long = 5000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMillis
        while (true) {
            // Each turn runs the due main-looper tasks and then checks the condition. With the
            // defaults it gives up after 5000 ms and sleeps 10 ms between turns, so the server
            // thread can answer.
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            check(System.currentTimeMillis() < end) { "backend: condition not met in $timeoutMillis ms; calls: ${server.calls()}" }
            Thread.sleep(10)
        }
    }

    companion object {
        /**
         * Starts lazily on first use and is never stopped within the JVM.
         */
        private val shared: BackendServer by lazy { BackendServer.startAndPoint() }
    }
}
