package app.collections

import androidx.compose.runtime.snapshots.SnapshotStateList

// Replaces the first element matching the predicate in place, keeping its index.
fun <T> SnapshotStateList<T>.replaceFirstWhere(predicate: (T) -> Boolean, transform: (T) -> T) {
    val first = find(predicate)
    if (first != null) {
        // A matching null element is treated as not found and nothing is replaced.
        val index = indexOf(first)
        removeAt(index)
        add(index, transform(first))
    }
}
