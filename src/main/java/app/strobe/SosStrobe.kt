/*
 * Flashes an SOS pattern by chaining emit calls and delays on each tick of a 10800 ms interval.
 * stop emits 0 and disposes that subscription.
 */
package app.strobe

import java.util.concurrent.TimeUnit
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.disposables.Disposable

class SosStrobe(private val scheduler: Scheduler) : StrobeController() {
    private var subscription: Disposable? = null

    override fun isSupported(): Boolean = true

    override fun start() {
        // Delays run in sequence, so each emit fires at the running total of the delays before it.
        // Short flashes stay on 400 ms, long ones 900 ms, and the gaps are 400 ms. The nine
        // flashes end with emit(0) at 8300 ms (2400 + 3900 + 2000), which leaves 2500 ms dark
        // before the next tick at 10800 ms.
        val delay = 400L
        // Three short flashes, three long flashes, three short flashes, then a pause; repeats every 10.8 s.
        subscription = Observable.interval(0, 10800, TimeUnit.MILLISECONDS, scheduler).
            doOnNext { emit(100) }.delay(delay, TimeUnit.MILLISECONDS).
            doOnNext { emit(0) }.delay(delay, TimeUnit.MILLISECONDS).
            doOnNext { emit(100) }.delay(delay, TimeUnit.MILLISECONDS).
            doOnNext { emit(0) }.delay(delay, TimeUnit.MILLISECONDS).
            doOnNext { emit(100) }.delay(delay, TimeUnit.MILLISECONDS).
            doOnNext { emit(0) }.delay(delay, TimeUnit.MILLISECONDS).
            doOnNext { emit(100) }.delay(900L, TimeUnit.MILLISECONDS).
            doOnNext { emit(0) }.delay(delay, TimeUnit.MILLISECONDS).
            doOnNext { emit(100) }.delay(900L, TimeUnit.MILLISECONDS).
            doOnNext { emit(0) }.delay(delay, TimeUnit.MILLISECONDS).
            doOnNext { emit(100) }.delay(900L, TimeUnit.MILLISECONDS).
            doOnNext { emit(0) }.delay(delay, TimeUnit.MILLISECONDS).
            doOnNext { emit(100) }.delay(delay, TimeUnit.MILLISECONDS).
            doOnNext { emit(0) }.delay(delay, TimeUnit.MILLISECONDS).
            doOnNext { emit(100) }.delay(delay, TimeUnit.MILLISECONDS).
            doOnNext { emit(0) }.delay(delay, TimeUnit.MILLISECONDS).
            doOnNext { emit(100) }.delay(delay, TimeUnit.MILLISECONDS).
            doOnNext { emit(0) }.delay(2500L, TimeUnit.MILLISECONDS).
            subscribe {}
    }

    /**
     * Emitting 0 before disposing leaves the light off even if the chain was in the middle of a
     * flash.
     */
    override fun stop() {
        emit(0)
        subscription?.dispose()
    }
}
