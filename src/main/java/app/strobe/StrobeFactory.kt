/*
 * Creates the StrobeController for a Mode. The timed strobes get the shared scheduler, and only
 * SoundStrobe also gets the Context.
 */
package app.strobe

import android.content.Context
import app.strobe.StrobeController.Mode
import io.reactivex.rxjava3.core.Scheduler

class StrobeFactory(private val scheduler: Scheduler, private val context: Context) {
    /**
     * Any mode not matched below throws IllegalArgumentException.
     */
    fun createStrobe(mode: Mode): StrobeController =
        when (mode) {
            Mode.MODE_TORCH -> TorchStrobe()
            Mode.MODE_INTERVAL_STROBE -> IntervalStrobe(scheduler)
            Mode.MODE_SOUND_STROBE -> SoundStrobe(context, scheduler)
            Mode.MODE_SOS -> SosStrobe(scheduler)
            else -> throw IllegalArgumentException("$mode mode not implemented")
        }
}
