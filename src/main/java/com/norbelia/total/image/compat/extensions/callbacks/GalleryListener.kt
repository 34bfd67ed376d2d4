package com.norbelia.total.image.compat.extensions.callbacks

import com.norbelia.total.image.gallery.entity.ScanEntity

/** What a gallery result tells its caller. */
interface GalleryListener {
    /** The entities picked, in the order they were picked. */
    fun onGalleryResources(entities: MutableList<ScanEntity>)

    /** The gallery was left without picking. */
    fun onGalleryCancel() {}
}
