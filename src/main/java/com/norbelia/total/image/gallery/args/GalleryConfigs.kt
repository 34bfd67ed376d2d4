package com.norbelia.total.image.gallery.args

import java.io.Serializable

/**
 * What the gallery offers: the MediaStore media types listed ([type]), how many may be picked
 * ([maxCount]) and whether one tap picks and returns at once ([radio]).
 */
data class GalleryConfigs(
    val type: List<Int>,
    val maxCount: Int,
    val radio: Boolean
) : Serializable
