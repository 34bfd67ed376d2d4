/*
 * Checks the light's timing and level rules on virtual time. Each strobe test builds a strobe on
 * the shared TestScheduler, records every level it emits with the scheduler's clock, advances
 * time, and compares the record with expected (time, level) pairs. The scheduler also becomes
 * RxJava's computation scheduler when the test instance is created, and that hook is removed after
 * each test, so delays inside the strobes never wait on real time. The torch test adds a
 * flash-capable camera to the shadow camera service, and the settings test reads the defaults of a
 * fresh install.
 */
package flashlight

import android.Manifest
import android.content.Context
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import androidx.test.core.app.ApplicationProvider
import app.flashlight.FlashSettings
import app.strobe.IntervalStrobe
import app.strobe.SosStrobe
import app.strobe.SoundStrobe
import app.strobe.StrobeController
import com.norbelia.flashlight.R
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.TestScheduler
import mode.LightMainMode
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowToast
import app.camera.FlashlightFeature
import java.util.concurrent.TimeUnit.MILLISECONDS

/** The rules the light rests on: strobe timings and levels, the torch's level threshold, the settings' defaults. */
@RunWith(RobolectricTestRunner::class)
class LightRulesTest {
    private val app = ApplicationProvider.getApplicationContext<android.app.Application>()
    // the strobes' delays run on the computation scheduler: virtual time for both
    private val clock = TestScheduler().also { c -> RxJavaPlugins.setComputationSchedulerHandler { c } }

    @After
    fun resetRx() = RxJavaPlugins.reset()

    /** (time in ms, level) of each level the strobe gives. */
    private fun record(strobe: StrobeController) = mutableListOf<Pair<Long, Int>>().also { seen ->
        strobe.levels().subscribe { seen += clock.now(MILLISECONDS) to it }
    }

    /**
     * Builds an expected record that alternates on and off: even positions are level 100 and odd
     * ones 0, so flashes(0, 300) is [(0, 100), (300, 0)].
     */
    private fun flashes(vararg times: Long) = times.mapIndexed { i, t -> t to if (i % 2 == 0) 100 else 0 }

    @Test
    fun intervalStrobeIsOnForTheOnPeriodInEachCycleAndRestartsOnNewPeriods() {
        val strobe = IntervalStrobe(clock)
        val seen = record(strobe)
        // With 300 ms on and 200 ms off a cycle lasts 500 ms, so in 1000 ms the light turns on at
        // 0, 500 and 1000 and off at 300 and 800.
        strobe.setDurations(300, 200)
        strobe.start()
        clock.advanceTimeBy(1000, MILLISECONDS)
        assertEquals(flashes(0, 300, 500, 800, 1000), seen)
        seen.clear()
        // New periods restart the cycle at once. The strobe first emits 0 at 1000, then on at
        // 1000, off at 1100, on at 1150, off at 1250 and on at 1300, a 150 ms cycle.
        strobe.setDurations(100, 50)
        clock.advanceTimeBy(300, MILLISECONDS)
        assertEquals(listOf(1000L to 0) + flashes(1000, 1100, 1150, 1250, 1300), seen)
        // periods of 0 or less fall back to 300/200
        seen.clear()
        strobe.setDurations(0, -1)
        clock.advanceTimeBy(500, MILLISECONDS)
        // The restart at 1300 runs the 300/200 fallback: off and then on at 1300, off at 1600, on
        // at 1800. After stop the last level is a 0 at 1800, and nothing more arrives in the next
        // second.
        assertEquals(listOf(1300L to 0) + flashes(1300, 1600, 1800), seen)
        strobe.stop()
        clock.advanceTimeBy(1000, MILLISECONDS)
        assertEquals(1800L to 0, seen.last())
    }

    @Test
    fun sosStrobeGivesThreeShortThreeLongThreeShortThenAPauseEvery10800Ms() {
        val strobe = SosStrobe(clock)
        val seen = record(strobe)
        strobe.start()
        // Short signals are 400 ms on and 400 ms off (0 to 2000). Long ones are 900 ms on with 400
        // ms gaps (2400 to 5900). The last three shorts end at 8300, and after a 2500 ms pause the
        // next cycle turns on at 10800. Stopping adds a final 0 at 10800.
        clock.advanceTimeBy(10800, MILLISECONDS)
        assertEquals(flashes(0, 400, 800, 1200, 1600, 2000, 2400, 3300, 3700, 4600, 5000, 5900,
            6300, 6700, 7100, 7500, 7900, 8300, 10800), seen)
        strobe.stop()
        clock.advanceTimeBy(20000, MILLISECONDS)
        assertEquals(10800L to 0, seen.last())
    }

    @Test
    fun soundStrobeFollowsTheMicrophonesPeaksAndNeedsItsPermission() {
        assertFalse(SoundStrobe(app, clock).isSupported())
        SoundStrobe(app, clock).start()
        assertEquals(app.getString(R.string.record_audio_permission_denied), ShadowToast.getTextOfLatestToast())

        // With the permission granted, the shadow recorder fills every read buffer with the
        // current value of sample, so the loop below sets the microphone's level.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        var sample: Short = 0
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInShortArray(data: ShortArray, offset: Int, size: Int, blocking: Boolean): Int {
                data.fill(sample, offset, offset + size)
                return size
            }
        })
        val strobe = SoundStrobe(app, clock)
        val seen = record(strobe)
        strobe.start()
        // Runs what start scheduled at time zero and drops the levels seen so far, so the record
        // begins with the samples below.
        clock.triggerActions()
        seen.clear()
        for (s in listOf<Short>(10000, 0, 8000)) {
            sample = s
            clock.advanceTimeBy(50, MILLISECONDS)
        }
        strobe.stop()
        clock.advanceTimeBy(500, MILLISECONDS)
        // The 10000 sample gives level 100, silence gives 0 and the 8000 sample gives 82. Stopping
        // adds a final 0.
        assertEquals(listOf(100, 0, 82, 0), seen.map { it.second })
    }

    @Test
    fun theTorchIsOnFromLevel50() {
        val camera = app.getSystemService(Context.CAMERA_SERVICE) as CameraManager
        val flash = ShadowCameraCharacteristics.newCameraCharacteristics()
        shadowOf(flash).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true)
        shadowOf(camera).addCamera("0", flash)
        val feature = FlashlightFeature(app)
        // Sets each level in turn and reads the torch mode right after it: 50 and 100 light the
        // torch, 49 and 0 turn it off.
        val torch = listOf(50, 49, 100, 0).map { feature.onLevel(it); shadowOf(camera).getTorchMode("0") }
        assertEquals(listOf(true, false, true, false), torch)
    }

    @Test
    fun settingsStartAsAFreshInstallHasThem() {
        with(FlashSettings) {
            assertEquals(listOf(false, false, false), listOf(keepScreen, lightOnAtStart, isAutoTurned))
            assertEquals(300 to 200, strobeOnPeriod to strobeOffPeriod)
            assertEquals(LightMainMode.MODULE_CAMERA_FLASHLIGHT, lightMode)
            assertEquals(StrobeController.Mode.MODE_TORCH, liteMode)
        }
    }
}
