/*
 * Holds the query target and column list for file media: the MediaStore Files URI of the external
 * volume and the columns that MediaQueryArgs requests.
 */
package app.media

import android.net.Uri
import android.provider.MediaStore

object MediaColumns {

    val uri: Uri = MediaStore.Files.getContentUri("external")

    /**
     * createFileEntity reads these same columns back, so a new entity field needs its column added
     * here too.
     */
    val projection: Array<String> = arrayOf(
        MediaStore.Files.FileColumns._ID,
        MediaStore.Files.FileColumns.SIZE,
        MediaStore.Files.FileColumns.DISPLAY_NAME,
        MediaStore.Files.FileColumns.TITLE,
        MediaStore.Files.FileColumns.DATE_ADDED,
        MediaStore.Files.FileColumns.DATE_MODIFIED,
        MediaStore.Files.FileColumns.MIME_TYPE,
        MediaStore.Files.FileColumns.WIDTH,
        MediaStore.Files.FileColumns.HEIGHT,
        MediaStore.Files.FileColumns.PARENT,
        MediaStore.Files.FileColumns.MEDIA_TYPE,
        MediaStore.Files.FileColumns.ORIENTATION,
        MediaStore.Files.FileColumns.BUCKET_ID,
        MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME,
        MediaStore.Files.FileColumns.DURATION,
    )
}
