/*
 * Turns an ActivityResult into exactly one of the listener's two calls.
 */
package com.norbelia.total.image.compat.extensions.callbacks

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.norbelia.total.image.compat.Gallery

/** Hands a gallery screen's result to [listener]. */
class GalleryResultCallback(private val listener: GalleryListener) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        val data = result.data
        // Only RESULT_OK with an Intent counts as a pick; a back press or a null Intent goes to
        // onGalleryCancel.
        if (result.resultCode == Activity.RESULT_OK && data != null) {
            // With RESULT_OK but no results extra, the listener gets an empty list.
            listener.onGalleryResources(Gallery.results(data))
        } else {
            listener.onGalleryCancel()
        }
    }
}
