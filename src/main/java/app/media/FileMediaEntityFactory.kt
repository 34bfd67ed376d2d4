/*
 * Adds to MediaEntityFactory's companion a factory that turns a cursor row into a FileMediaEntity
 * by reading each MediaStore file column by name.
 */
package app.media

import android.database.Cursor
import android.provider.MediaStore
import com.norbelia.total.image.media.args.MediaEntityFactory
import com.norbelia.total.image.media.extensions.intOrDefault
import com.norbelia.total.image.media.extensions.longOrDefault
import com.norbelia.total.image.media.extensions.stringOrDefault
import com.norbelia.total.image.media.impl.file.FileMediaEntity

/**
 * Every call returns a new factory whose action lambda passes the cursor to createFileEntity.
 */
fun MediaEntityFactory.Companion.fileEntityFactory(): MediaEntityFactory {
    return action { cursor ->
        createFileEntity(cursor)
    }
}

/**
 * Reads the row the cursor is currently on, so the caller must position it first. The fifteen
 * columns read here match MediaColumns.projection one for one, so a cursor queried with that
 * projection supplies them all. MEDIA_TYPE and BUCKET_ID are read as strings, while WIDTH, HEIGHT
 * and ORIENTATION are read as ints, and the result is typed Any.
 */
private fun createFileEntity(cursor: Cursor): Any = FileMediaEntity(
    id = cursor.longOrDefault(MediaStore.Files.FileColumns._ID),
    size = cursor.longOrDefault(MediaStore.Files.FileColumns.SIZE),
    displayName = cursor.stringOrDefault(MediaStore.Files.FileColumns.DISPLAY_NAME),
    title = cursor.stringOrDefault(MediaStore.Files.FileColumns.TITLE),
    dateAdded = cursor.longOrDefault(MediaStore.Files.FileColumns.DATE_ADDED),
    dateModified = cursor.longOrDefault(MediaStore.Files.FileColumns.DATE_MODIFIED),
    mimeType = cursor.stringOrDefault(MediaStore.Files.FileColumns.MIME_TYPE),
    width = cursor.intOrDefault(MediaStore.Files.FileColumns.WIDTH),
    height = cursor.intOrDefault(MediaStore.Files.FileColumns.HEIGHT),
    parent = cursor.longOrDefault(MediaStore.Files.FileColumns.PARENT),
    mediaType = cursor.stringOrDefault(MediaStore.Files.FileColumns.MEDIA_TYPE),
    orientation = cursor.intOrDefault(MediaStore.Files.FileColumns.ORIENTATION),
    bucketId = cursor.stringOrDefault(MediaStore.Files.FileColumns.BUCKET_ID),
    duration = cursor.longOrDefault(MediaStore.Files.FileColumns.DURATION),
    bucketDisplayName = cursor.stringOrDefault(MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME),
)
