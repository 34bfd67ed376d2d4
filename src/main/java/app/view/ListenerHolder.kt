package app.view

/**
 * Holds the [ViewListener]s of a [View]
 */
internal class ListenerHolder {
    /**
     * Listeners for this [View]
     */
    private val listeners = mutableListOf<ViewListener>()

    fun add(listener: ViewListener) {
        listeners.add(listener)
    }

    fun notifyListeners() {
        // Goes newest first. A listener removing itself does not shift the ones still to visit.
        for (i in listeners.indices.reversed()) {
            listeners[i].onNotify()
        }
    }

    fun remove(listener: ViewListener) {
        // Removes only the first equal entry, since add allows duplicates.
        listeners.remove(listener)
    }
}
