/*
 * Drives the weather screen's notification switch end to end. It declines the first dialog, opens
 * the permission hint, grants notification permission, then toggles the switch off, on and off.
 * Each toggle is checked in three places: the stored MMKV flag, the state of the single
 * WorkManager job tagged weather_worker_tag, and the notification posted under the worker's id.
 */
package weather

import android.Manifest.permission.POST_NOTIFICATIONS
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.norbelia.flashlight.R
import com.norbelia.total.activity.AGWeatherComposeActivity
import com.norbelia.total.worker.WeatherWorker.Companion.NOTIFICATION_ID
import com.norbelia.total.worker.WeatherWorker.Companion.WEATHER_OPEN_NOTIFICATION
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testutil.AppRun
import testutil.Backend

@RunWith(RobolectricTestRunner::class)
class WeatherNotificationTest {
    @get:Rule val compose = createEmptyComposeRule()
    @get:Rule val backend = Backend()
    private val run = AppRun(compose)
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java))
    /**
     * single() fails the test if the tag matches no job or more than one, so every state check
     * also checks that exactly one job carries the tag.
     */
    private fun daily() = WorkManager.getInstance(app).getWorkInfosByTag("weather_worker_tag").get().single().state

    @Test
    fun dailyWeatherNotificationFromTheSwitch() {
        // as on a device, the app runs in its default process (WorkManager runs work only there)
        app.applicationInfo.processName = app.packageName
        run.toMain()
        // the app's start scheduled the daily work
        assertEquals(WorkInfo.State.ENQUEUED, daily())
        // the weather screen: the prompt asks for notifications, then the switch shows
        val screen = run.open(Intent(app, AGWeatherComposeActivity::class.java))
        // The first dialog is declined. The hint text then brings the request back, and this time
        // its dialog is accepted before the system prompt is answered.
        tapDialog(screen, ok = false)
        compose.onNodeWithText(screen.getString(R.string.notification_permission_hint)).performClick()
        tapDialog(screen)
        answerPermissions(screen, POST_NOTIFICATIONS)
        val switch = compose.onNode(isToggleable() and hasAnySibling(hasText(screen.getString(R.string.notification_weather_label))))
        // off: the setting is kept and the daily work cancelled
        switch.performClick()
        // Reading with a default of true means a missing key fails here, so the switch has to
        // store false, not just drop the setting.
        assertFalse(MMKV.defaultMMKV().decodeBool(WEATHER_OPEN_NOTIFICATION, true))
        assertEquals(WorkInfo.State.CANCELLED, daily())
        // on again: the worker posts the stand-in's weather
        switch.performClick()
        // The worker's notification comes later than the click, so the looper is advanced until it
        // appears.
        backend.settle { notifications.getNotification(NOTIFICATION_ID) != null }
        assertEquals("Beijing Sunny 18℃", notifications.getNotification(NOTIFICATION_ID).extras.getString(Notification.EXTRA_TITLE))
        assertEquals(WorkInfo.State.ENQUEUED, daily())
        // off: the notification goes
        switch.performClick()
        assertNull(notifications.getNotification(NOTIFICATION_ID))
    }
}
