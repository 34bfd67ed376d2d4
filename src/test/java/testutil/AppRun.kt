/*
 * Walks the app from screen to screen the way the launcher and a user would, keeping one
 * Robolectric activity controller as the current screen. Each step reads the intent the current
 * activity started and builds that activity, so launch, toMain and toAccount must run in that
 * order. The activity property fails until open has run once. After each open the Compose rule is
 * waited on, so the new screen's UI has settled.
 */
package testutil

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.norbelia.flashlight.R
import com.norbelia.total.activity.AGAboutComposeActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * Drives the app as a user does (test infrastructure, not a test): [launch] starts it from the
 * launcher intent, [agreePrivacy] accepts the splash's terms, [follow] opens the screen an activity
 * started. Use with `createEmptyComposeRule()`.
 */
class AppRun(private val compose: ComposeTestRule) {
    private var current: ActivityController<out Activity>? = null

    /**
     * Throws NullPointerException before the first open.
     */
    val activity: Activity get() = current!!.get()

    /** Launcher -> SplashActivity -> AGNewSplashActivity: returns the splash it reaches. */
    fun launch(): Activity {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        open(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        return follow()
    }

    /** Launch, accept the terms when asked, and return the main screen. */
    fun toMain(): Activity {
        launch()
        // The terms are accepted only while the splash is up and not finishing. Either way, follow
        // then opens whatever the current activity started.
        if (activity.javaClass.simpleName == "AGNewSplashActivity" && !activity.isFinishing) agreePrivacy()
        return follow()
    }

    /** From the main screen, its top bar's About: the account page, once its admin params have loaded and its rows show. */
    fun toAccount(backend: Backend): AGAboutComposeActivity {
        compose.onNodeWithContentDescription(activity.getString(R.string.ag_about)).performClick()
        val about = follow() as AGAboutComposeActivity
        // The page is returned only after its view model holds app data loaded through the
        // backend.
        backend.await { about.appViewModel.appData.value != null }
        compose.waitForIdle()
        return about
    }

    fun agreePrivacy() {
        // Ticks the single toggleable node (onNode fails if there are several), then taps the
        // agree button.
        compose.onNode(isToggleable()).performClick()
        compose.onNodeWithText(activity.getString(R.string.privacy_agree)).performClick()
    }

    /** Opens the activity the current one started last; fails if it started none. */
    fun follow(): Activity = open(checkNotNull(shadowOf(activity).nextStartedActivity) { "${activity.javaClass.simpleName} started nothing" })

    /** Opens [intent]'s activity; the current one goes away first when it finished itself. */
    fun open(intent: Intent): Activity {
        // A previous activity that is not finishing stays alive under the new one. A finishing one
        // is run through pause, stop and destroy.
        current?.let { if (it.get().isFinishing) it.pause().stop().destroy() }
        val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        // setup() takes the activity through create, start, resume and visible before it becomes
        // current.
        current = Robolectric.buildActivity(cls, intent).setup()
        compose.waitForIdle()
        return activity
    }
}

/** The device is online (Robolectric's network has no capabilities by default). */
fun online() {
    val cm = ApplicationProvider.getApplicationContext<android.app.Application>().getSystemService(ConnectivityManager::class.java)!!
    val caps = ShadowNetworkCapabilities.newInstance()
    // Adds only the internet capability, on whatever network is active at the time of the call.
    shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
}
