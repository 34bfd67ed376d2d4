/*
 * Subclasses push levels through emit from start and stop, and listeners read them from levels().
 * A PublishSubject replays nothing, so a listener that subscribes after start() misses the level
 * already emitted.
 */
package app.strobe

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject

/**
 * A light pattern: while started it emits light levels, 100 for on and 0 for off (levels between
 * are partly on). LightManager forwards the levels to the current feature.
 */
abstract class StrobeController {
    // Serialized, since the strobes emit from their scheduler's threads and stop() from the caller's.
    private val levels = PublishSubject.create<Int>().toSerialized()

    /**
     * Exposed as a plain Observable, so callers can subscribe but cannot push levels themselves.
     */
    fun levels(): Observable<Int> = levels

    protected fun emit(level: Int) {
        levels.onNext(level)
    }

    abstract fun isSupported(): Boolean

    abstract fun start()

    abstract fun stop()

    enum class Mode {
        MODE_TORCH,
        MODE_INTERVAL_STROBE,
        MODE_SOUND_STROBE,
        MODE_SOS
    }
}
