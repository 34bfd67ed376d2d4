package com.norbelia.total.bean

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/** One row of the account/settings lists: title, icon, what a tap does, and how opaque it is drawn. */
data class AGAboutBean(
    @StringRes val title: Int,
    @DrawableRes val icon: Int,
    val onClick: () -> Unit,
    val alpha: Float = 1f
)
