package com.norbelia.total.bean

/** A file sent with a feedback: a video or an image, and the address its upload answered. */
data class FeedbackFilesType(
    val isVideo: Boolean,
    val qiniuKey: String
)
