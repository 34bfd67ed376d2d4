package com.norbelia.total.image.material.args

import java.io.Serializable

/** How MaterialGalleryActivity looks: its toolbar title. */
data class MaterialGalleryConfig(val title: String) : Serializable
