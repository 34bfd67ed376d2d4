/*
 * Runs a repeating flash cycle: each tick emits 100, then emits 0 after the on duration, and ticks
 * come every on-plus-off milliseconds on the injected scheduler. stop emits 0 and disposes the
 * subscription, and setDurations restarts a cycle that is running.
 */
package app.strobe

import java.util.concurrent.TimeUnit
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.disposables.Disposable

class IntervalStrobe(private val scheduler: Scheduler) : StrobeController() {
    private var subscription: Disposable? = null

    override fun isSupported(): Boolean = true

    override fun start() {
        subscription = Observable.interval(0, (onDurationMs + offDurationMs).toLong(), TimeUnit.MILLISECONDS, scheduler).
            doOnNext { emit(100) }.delay(onDurationMs.toLong(), TimeUnit.MILLISECONDS).
            doOnNext { emit(0) }.delay(offDurationMs.toLong(), TimeUnit.MILLISECONDS).subscribe {}
    }

    override fun stop() {
        emit(0)
        subscription?.dispose()
        subscription = null
    }

    fun setDurations(on: Int, off: Int) {
        // Zero or negative values fall back to the defaults, so setDurations(0, 500) gives 300 ms
        // on and 500 ms off.
        onDurationMs = if (on > 0) on else defaultOnDuration
        offDurationMs = if (off > 0) off else defaultOffDuration

        subscription?.let {
            stop()
            start()
        }
    }

    companion object {
        private const val defaultOnDuration = 300
        private const val defaultOffDuration = 200
        /**
         * These live in the companion, so durations set through one instance apply to every
         * IntervalStrobe.
         */
        private var onDurationMs: Int = defaultOnDuration
        private var offDurationMs: Int = defaultOffDuration
    }
}
