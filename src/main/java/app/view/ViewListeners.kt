package app.view

import android.view.View
import android.view.ViewGroup
import androidx.core.view.allViews
import androidx.core.view.ancestors
import androidx.core.view.children

/**
 * A tag to find listeners for a [View].
 */
private val listenersTagKey = TagIds.LISTENER_HOLDER

/**
 * A tag to find whether a [View] has been marked.
 */
private val markedTagKey = TagIds.MARKED

/**
 * Adds a [ViewListener] to this [View]. It will only be notified when [notifyDescendants] or
 * [notifyChildren] reaches this view.
 */
fun android.view.View.addListener(listener: ViewListener) {
    getOrCreateHolder().add(listener)
}

/**
 * Notifies the [ViewListener]s for this [View] and each descendant.
 */
fun android.view.View.notifyDescendants() {
    // allViews also yields this view itself. Each visited view gets a holder, even with no
    // listeners.
    for (descendant in allViews) {
        descendant.getOrCreateHolder().notifyListeners()
    }
}

/**
 * Notifies the [ViewListener]s for this [ViewGroup]'s direct children.
 */
fun android.view.ViewGroup.notifyChildren() {
    // Only one level deep. Grandchildren are not notified.
    for (child in children) {
        child.getOrCreateHolder().notifyListeners()
    }
}

/**
 * The holder lives in a view tag. Any other object stored under this key makes the cast throw.
 */
private fun android.view.View.getOrCreateHolder(): ListenerHolder {
    var holder = getTag(listenersTagKey) as ListenerHolder?
    if (holder == null) {
        holder = ListenerHolder()
        setTag(listenersTagKey, holder)
    }
    return holder
}

/**
 * Returns true when the [View] has been marked for processing.
 */
fun android.view.View.isMarked(): Boolean = (getTag(markedTagKey) as? Boolean) ?: false

/**
 * Returns true when this [View] has a parent that has been marked for processing.
 */
fun android.view.View.hasMarkedParent(): Boolean {
    // Looks at every ancestor, not only the direct parent. Parents that are not Views are skipped.
    return ancestors.any { it is android.view.View && it.isMarked() }
}

fun android.view.View.removeListener(listener: ViewListener) {
    // Removing from a view with no holder still creates one.
    getOrCreateHolder().remove(listener)
}

/**
 * Sets the state of the provided [View] as having been marked for processing.
 */
fun android.view.View.setMarked(marked: Boolean) {
    setTag(markedTagKey, marked)
}
