package light

import app.strobe.IntervalStrobe
import app.strobe.StrobeController
import feature.Feature
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.subjects.BehaviorSubject

/**
 * Runs the light: the strobe (setMode) makes the levels, the feature (setModule) shows them.
 * torchState() tells whether the light is on; it starts off.
 */
class LightManager {
    private val torch = BehaviorSubject.createDefault(false)
    // Read by the strobe's threads when they emit.
    @Volatile
    private var feature: Feature? = null
    private var strobe: StrobeController? = null
    private var levels: Disposable? = null
    private var running = false
    // The interval strobe's periods; 0 leaves its defaults.
    private var onPeriod = 0
    private var offPeriod = 0

    fun torchState(): Observable<Boolean> = torch

    /**
     * The new feature replaces the old one; a running light goes on in the new feature.
     */
    @Synchronized
    fun setModule(feature: Feature) {
        val wasRunning = running
        if (wasRunning) strobe?.stop()
        feature.init()
        this.feature = feature
        if (wasRunning) startLight()
    }

    /**
     * The new strobe replaces the old one; a running light goes on with the new strobe.
     */
    @Synchronized
    fun setMode(strobe: StrobeController) {
        val wasRunning = running
        if (wasRunning) this.strobe?.stop()
        levels?.dispose()
        this.strobe = strobe
        (strobe as? IntervalStrobe)?.setDurations(onPeriod, offPeriod)
        levels = strobe.levels().subscribe { level -> feature?.onLevel(level) }
        if (wasRunning) startLight()
    }

    /**
     * The interval strobe's on and off periods in milliseconds, kept for the interval strobes set
     * later.
     */
    @Synchronized
    fun setPeriods(on: Int, off: Int) {
        onPeriod = on
        offPeriod = off
        (strobe as? IntervalStrobe)?.setDurations(on, off)
    }

    /**
     * Turns the light on; when the feature lacks its permission or the strobe can't run, it stays
     * off (the permission is asked for) and torchState() says so.
     */
    @Synchronized
    fun start() {
        running = startLight()
        torch.onNext(running)
    }

    @Synchronized
    fun stop() {
        strobe?.stop()
        running = false
        torch.onNext(false)
    }

    private fun startLight(): Boolean {
        val feature = feature ?: return false
        val strobe = strobe ?: return false
        if (!feature.checkPermission() || !strobe.isSupported()) return false
        feature.onOpen()
        strobe.start()
        return true
    }
}
