/*
 * Shared navigation and interaction helpers for the weather and more-functions tests. Each helper
 * advances Robolectric's main looper itself, so a caller can assert right after it returns.
 */
package weather

import android.app.Activity
import android.os.Looper
import android.view.View
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.norbelia.flashlight.R
import org.robolectric.Shadows.shadowOf
import testutil.AppRun
import testutil.Backend
import java.time.Duration

// Steps the tests of this area share (test infrastructure, not tests).

val app: android.app.Application get() = ApplicationProvider.getApplicationContext()

/** From the app's start to more functions as a user goes: main screen, About, its settings icon. */
fun AppRun.toMoreFunctions(compose: ComposeTestRule): Activity {
    val main = toMain()
    // The tap on About and the tap on the settings icon are each followed by follow(). The
    // activity that the second follow() returns is handed back as the more-functions screen.
    compose.onNodeWithContentDescription(main.getString(R.string.ag_about)).performClick()
    follow()
    compose.onNodeWithContentDescription(main.getString(R.string.lib_total_settings)).performClick()
    return follow()
}

/** Like [Backend.await], with the main looper's clock running (animations, delayed posts). */
fun Backend.settle(condition: () -> Boolean) =
    await { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); condition() }

/** The build's channel (manifest meta-data UMENG_CHANNEL) as another build has it. */
fun setChannel(name: String) =
    shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo!!.metaData.putString("UMENG_CHANNEL", name)

/** Taps OK (or Cancel) on the message dialog the activity shows. */
fun tapDialog(activity: Activity, ok: Boolean = true) {
    // The idle before the lookup lets the dialog's posted and delayed work run, so its button is
    // in the window. The idle after the click lets the click's effects run.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
    val id = if (ok) com.kongzue.dialogx.R.id.btn_selectPositive else com.kongzue.dialogx.R.id.btn_selectNegative
    checkNotNull(activity.window.decorView.findViewById<View>(id)) { "no dialog" }.performClick()
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
}

/** Answers the system's permission question: [allowed] granted, the others refused. */
fun answerPermissions(activity: Activity, vararg allowed: String) {
    val request = checkNotNull(shadowOf(activity).lastRequestedPermission) { "nothing asked" }
    shadowOf(app).grantPermissions(*allowed)
    // 0 and -1 are PackageManager.PERMISSION_GRANTED and PERMISSION_DENIED, given in the order the
    // permissions were asked. Granting on the shadow first makes later permission checks agree
    // with these results.
    val results = request.requestedPermissions.map { if (it in allowed) 0 else -1 }.toIntArray()
    activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results)
    shadowOf(Looper.getMainLooper()).idle()
}

/**
 * Counts logged calls whose "METHOD /path" text contains path, so a shorter path matches every
 * call under it.
 */
fun Backend.calls(path: String) = server.calls().count { it.contains(path) }
