package com.norbelia.total.bean

/** A feedback as sent (the feedback list). */
data class FeedbackRecord(
    val id: String = "",
    val content: String = "",
    val contact: String = "",
    val category: String = "",
    val files: List<FeedbackFilesType> = emptyList(),
    val create_time: Long = 0
)
