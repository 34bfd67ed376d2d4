package com.norbelia.total.image.media.impl.file

/** One row of the MediaStore files table, as app.media's factory reads it. */
data class FileMediaEntity(
    val id: Long,
    val size: Long,
    val displayName: String,
    val title: String,
    val dateAdded: Long,
    val dateModified: Long,
    val mimeType: String,
    val width: Int,
    val height: Int,
    val parent: Long,
    val mediaType: String,
    val orientation: Int,
    val bucketId: String,
    val duration: Long,
    val bucketDisplayName: String,
)
