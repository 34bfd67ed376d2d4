/*
 * Emits level 100 once on start and 0 once on stop, with no timer, so it works on every device.
 */
package app.strobe

/**
 * A steady light: on while started.
 */
class TorchStrobe : StrobeController() {
    override fun isSupported(): Boolean = true

    override fun start() {
        emit(100)
    }

    override fun stop() {
        emit(0)
    }
}
