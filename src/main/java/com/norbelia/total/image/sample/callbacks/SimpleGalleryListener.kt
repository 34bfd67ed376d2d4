/*
 * Adapts GalleryListener to a lambda for picks; cancels use the interface's empty default.
 */
package com.norbelia.total.image.sample.callbacks

import android.app.Activity
import com.norbelia.total.image.compat.extensions.callbacks.GalleryListener
import com.norbelia.total.image.gallery.entity.ScanEntity

/** Gives the picked entities to [onResult], unless [activity] is already going away. */
class SimpleGalleryListener(
    private val activity: Activity,
    private val onResult: (MutableList<ScanEntity>) -> Unit
) : GalleryListener {
    override fun onGalleryResources(entities: MutableList<ScanEntity>) {
        // A result can arrive after the activity has begun closing; it is then dropped, and
        // onResult never runs.
        if (!activity.isFinishing && !activity.isDestroyed) {
            onResult(entities)
        }
    }
}
