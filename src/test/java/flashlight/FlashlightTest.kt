/*
 * Robolectric tests that start the app through AppRun, tap the UI by visible text and then check
 * the results on shadows: the fake camera's torch mode, window flags, started and stopped
 * services, started activities and attached views. A Backend rule supplies a signed-in user and
 * VIP grants. For strobe timing, a TestScheduler replaces RxJava's computation scheduler. Helpers
 * look nodes up by string resource and scroll them into view before each action or assertion.
 */
package flashlight

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.service.quicksettings.Tile
import android.service.quicksettings.TileService
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.test.core.app.ApplicationProvider
import com.norbelia.flashlight.MainActivity
import com.norbelia.flashlight.R
import com.norbelia.flashlight.service.ForegroundService
import com.norbelia.flashlight.service.LightTileService
import com.norbelia.total.popup.ExitPopupWindow
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCameraCharacteristics
import popup.OpenVipTipsPopup
import testutil.AppRun
import testutil.Backend
import java.util.concurrent.TimeUnit

/** The flashlight's jobs, driven from the app's start as a user does; the camera "0" has a flash. */
@RunWith(RobolectricTestRunner::class)
class FlashlightTest {
    /**
     * An empty rule starts no activity itself; each test reaches one through run, and compose then
     * finds that activity's nodes.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    @get:Rule
    val backend = Backend()

    private val run = AppRun(compose)
    private val app = ApplicationProvider.getApplicationContext<android.app.Application>()
    private val camera = app.getSystemService(Context.CAMERA_SERVICE) as CameraManager
    // the shadow answers only once the torch was set
    private val torch get() = runCatching { shadowOf(camera).getTorchMode("0") }.getOrDefault(false)
    /**
     * A getter, so each read casts whatever activity run holds now, including the new one after a
     * restart; it throws if that activity isn't MainActivity.
     */
    private val main get() = run.activity as MainActivity

    /**
     * Runs when each test's instance is built, before the test starts the app, so the app always
     * finds camera "0" with FLASH_INFO_AVAILABLE set.
     */
    init {
        val flash = ShadowCameraCharacteristics.newCameraCharacteristics()
        shadowOf(flash).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true)
        shadowOf(camera).addCamera("0", flash)
    }

    /**
     * Runs after every test and undoes the strobe test's scheduler swap, so later tests get
     * RxJava's normal schedulers.
     */
    @After
    fun resetRx() = RxJavaPlugins.reset()

    private fun text(id: Int) = app.getString(id)
    /**
     * Finds the node showing that string and scrolls it into view before it is checked or clicked.
     */
    private fun node(id: Int) = compose.onNodeWithText(text(id)).performScrollTo()
    private fun click(id: Int) = node(id).performClick()
    /**
     * The index counts toggleable nodes in tree order; the tests use 0 and 1 for the first two
     * switches.
     */
    private fun switch(index: Int) = compose.onAllNodes(isToggleable())[index].performScrollTo()
    /**
     * Takes the index-th node that has a SetProgress action and calls that action with value, as
     * dragging the slider there would.
     */
    private fun slider(index: Int, value: Float) = compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsActions.SetProgress))[index]
        .performScrollTo().performSemanticsAction(SemanticsActions.SetProgress) { it(value) }
    /**
     * Grants the three permissions the app asks for, so later checks pass without the rationale or
     * the system request.
     */
    private fun grant() = shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.POST_NOTIFICATIONS)
    /**
     * True while FLAG_KEEP_SCREEN_ON is set in the main window's attributes.
     */
    private fun keepScreenFlag() = main.window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON != 0

    /**
     * Depth-first list of root and all its descendant views, used to find dialog buttons and
     * popups that are attached as plain views.
     */
    private fun views(root: View): List<View> =
        listOf(root) + ((root as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    @Test
    fun torchTurnsOnAndOffInCameraMode() {
        run.toMain()
        // each time: the rationale first, then the system's request, answered as a user does
        fun turnOnAnswering(grant: Boolean) {
            click(R.string.flashlight_turn_on)
            // last throws when no view has the OK text, failing the test; when several have it,
            // the last one found is clicked.
            views(main.window.decorView).filterIsInstance<TextView>().last { it.text == text(android.R.string.ok) }.performClick()
            // The permission request appears as an activity started for result, and the test
            // answers it in place of the system dialog.
            val ask = shadowOf(main).nextStartedActivityForResult.intent
            val asked = ask.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")!!
            // The app must ask for all three permissions together, in this order.
            assertEquals(listOf(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.POST_NOTIFICATIONS), asked.toList())
            // Granting before the result is delivered keeps the shadow's permission state in line
            // with the answer the app reads.
            if (grant) grant()
            shadowOf(main).receiveResult(ask, Activity.RESULT_OK, Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", IntArray(asked.size) { if (grant) 0 else -1 }))
            compose.waitForIdle()
        }
        // A denial must leave the torch off and start no service.
        turnOnAnswering(grant = false)
        assertFalse(torch)
        assertNull(shadowOf(app).nextStartedService)
        // The second try grants, and the torch must come on.
        turnOnAnswering(grant = true)
        assertTrue(torch)
        // Turning off clears the torch and brings back the turn-on label.
        click(R.string.flashlight_turn_off)
        assertFalse(torch)
        node(R.string.flashlight_turn_on).assertExists()
    }

    @Test
    fun screenLightShowsTheBrightnessAndStopsOnATap() {
        // Granted ahead, so turning on goes straight through without a rationale or request.
        grant()
        run.toMain()
        click(R.string.module_screen)
        click(R.string.flashlight_turn_on)
        compose.waitForIdle()
        // the box in place of the controls, in full white; the camera stays off
        compose.onNodeWithText(text(R.string.flashlight_turn_off)).assertDoesNotExist()
        assertEquals(0xFFFFFFFF.toInt(), main.mainViewModel.getBrightness().intValue)
        assertFalse(torch)
        assertTrue(keepScreenFlag())
        // The screen module's brightness arrives as a local broadcast carrying a percent extra.
        LocalBroadcastManager.getInstance(app).sendBroadcast(Intent("action_screen_module").putExtra("extra_brightness_percent", 40))
        compose.waitForIdle()
        // With 40 percent, each colour channel is 0x66, which is 102, 40 percent of 255; at full
        // white each channel was 0xFF.
        assertEquals(0xFF666666.toInt(), main.mainViewModel.getBrightness().intValue)
        // onNode needs exactly one match, so the box must be the only clickable node here; tapping
        // it must stop the light.
        compose.onNode(hasClickAction()).performClick()
        node(R.string.flashlight_turn_on).assertExists()
        assertFalse(keepScreenFlag())
        // Stopping the light must also stop ForegroundService.
        assertEquals(ForegroundService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
    }

    @Test
    fun strobeModesAreForVipUsersAndFollowThePeriods() {
        // With this clock, strobe timing moves only when the test advances it, so the samples
        // below are exact.
        val clock = TestScheduler()
        // Every RxJava computation scheduler becomes this clock until resetRx runs.
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        grant()
        // The user is signed in without VIP, so the first strobe tap must be refused.
        val user = backend.signIn()
        run.toMain()
        // Popups are found as views under the content frame, not as Compose nodes.
        fun popups() = views(main.findViewById<View>(android.R.id.content)!!).filterIsInstance<OpenVipTipsPopup>()
        click(R.string.mode_interval_strobe)
        // A tap as a non-VIP user shows one VIP prompt and leaves torch mode selected.
        assertEquals(1, popups().size)
        node(R.string.mode_torch).assertIsSelected()
        main.onBackPressedDispatcher.onBackPressed()

        // made VIP at the backend: the popup's refresh of the user runs the mode
        backend.server.grantVip(user, 1)
        click(R.string.mode_interval_strobe)
        // Polls, letting Compose settle on each pass, until the prompt has gone.
        backend.await(20000) { compose.waitForIdle(); popups().isEmpty() }
        node(R.string.mode_interval_strobe).assertIsSelected()
        // The first slider is set to 100 and the second to 400.
        slider(0, 100f)
        slider(1, 400f)
        click(R.string.flashlight_turn_on)
        // Eleven samples, one every 50 ms from 0 to 500 ms, each read before the clock moves on.
        val seen = (0..10).map { torch.also { clock.advanceTimeBy(50, TimeUnit.MILLISECONDS) } }
        // Expected: on at 0 and 50 ms, off for the eight samples from 100 to 450 ms, on again at
        // 500 ms, which fits 100 ms on and 400 ms off.
        assertEquals(listOf(true, true) + List(8) { false } + true, seen)
        // now VIP here too: the next mode runs at once, on the running light
        click(R.string.mode_sos)
        assertTrue(popups().isEmpty())
        node(R.string.mode_sos).assertIsSelected()
        // In SOS the light must stay on 399 ms after the switch and be off at 400 ms.
        clock.advanceTimeBy(399, TimeUnit.MILLISECONDS)
        assertTrue(torch)
        clock.advanceTimeBy(1, TimeUnit.MILLISECONDS)
        assertFalse(torch)
    }

    @Test
    fun keepScreenOnAndEverySettingOutliveARestart() {
        grant()
        run.toMain()
        // The first switch sets keep-screen-on at once, before any restart.
        switch(0).performClick()
        assertTrue(keepScreenFlag())
        click(R.string.module_screen)
        // The screen module, this slider value and the second switch must all come back after the
        // restart.
        slider(0, 100f)
        switch(1).performClick()

        // Finishing and starting main again leaves only what the app kept across the restart.
        main.finish()
        run.toMain()
        // light on at start, in screen mode: the box shows; a tap gives the controls as they were left
        compose.onNode(hasClickAction()).performClick()
        assertTrue(keepScreenFlag())
        switch(0).assertIsOn()
        switch(1).assertIsOn()
        node(R.string.module_screen).assertIsSelected()
        // The period label formatted with 100 shows that the slider value was kept.
        compose.onNodeWithText(app.getString(R.string.flashlight_on_period, 100)).assertExists()
    }

    @Test
    fun foregroundServiceRunsWithTheLightAndTheTileTogglesIt() {
        grant()
        run.toMain()
        click(R.string.flashlight_turn_on)
        // The started service is taken from the shadow and run by hand, since Robolectric doesn't
        // run started services on its own.
        val started = shadowOf(app).nextStartedService
        // startCommand gets no flags and start id 1.
        val service = Robolectric.buildService(ForegroundService::class.java, started).create().startCommand(0, 1).get()
        // The service must post a foreground notification while the light is on.
        assertNotNull(shadowOf(service).lastForegroundNotification)
        click(R.string.flashlight_turn_off)
        compose.waitForIdle()
        // Turning the light off must make the service stop itself.
        assertTrue(shadowOf(service).isStoppedBySelf)

        // Checks the manifest declaration; single() fails if there are no tile services or more
        // than one.
        val registered = app.packageManager.queryIntentServices(Intent(TileService.ACTION_QS_TILE).setPackage(app.packageName), 0)
        assertEquals(LightTileService::class.java.name, registered.single().serviceInfo.name)
        val tile = Robolectric.buildService(LightTileService::class.java).create().get()
        // The tile starts listening before it is clicked.
        tile.onStartListening()
        tile.onClick()
        compose.waitForIdle()
        // A tile click turns the light on; the torch, the tile state and the main screen's button
        // must all follow.
        assertTrue(torch)
        assertEquals(Tile.STATE_ACTIVE, tile.qsTile.state)
        node(R.string.flashlight_turn_off).assertExists()
        // A second click must turn everything back off.
        tile.onClick()
        compose.waitForIdle()
        assertFalse(torch)
        assertEquals(Tile.STATE_INACTIVE, tile.qsTile.state)
    }

    @Test
    fun topBarButtonsOpenTheirScreens() {
        run.toMain()
        // Each pair links a top-bar button's content description to the simple class name of the
        // activity it must start.
        for ((label, screen) in listOf(
            R.string.ag_vip_center to "VipOpenActivity", R.string.ag_preferences to "AGThemeComposeActivity",
            R.string.ag_points_center to "IntegralSystemActivity", R.string.ag_about to "AGAboutComposeActivity"
        )) {
            compose.onNodeWithContentDescription(text(label)).performClick()
            // nextStartedActivity takes the launch off the shadow's queue, so each pass sees only
            // its own button's launch.
            assertEquals(screen, shadowOf(main).nextStartedActivity.component!!.className.substringAfterLast('.'))
        }
        // Back on the main screen must not finish it; an ExitPopupWindow must be attached under
        // the content view instead.
        main.onBackPressedDispatcher.onBackPressed()
        assertTrue(views(main.findViewById<View>(android.R.id.content)!!).any { it is ExitPopupWindow })
    }
}
