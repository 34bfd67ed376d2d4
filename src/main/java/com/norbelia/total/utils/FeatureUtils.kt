package com.norbelia.total.utils

/** The extras of the app's own builds (sharing the app, supporting it): the main channel only. */
object FeatureUtils {
    fun isEnabled(): Boolean = ChannelUtils.isMainChannel()
}
