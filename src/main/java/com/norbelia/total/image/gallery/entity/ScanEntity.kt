/*
 * Carries a picked media item between the gallery and its caller. from builds it from a
 * files-table row, with a content URI in the row's own collection. writeToParcel and CREATOR move
 * it through Intents, and equality by uri lets selection lists find it.
 */
package com.norbelia.total.image.gallery.entity

import android.content.ContentUris
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import android.provider.MediaStore
import com.norbelia.total.image.media.impl.file.FileMediaEntity

/** A picked image or video: where to read it ([uri]) and what it is. */
class ScanEntity(
    val id: Long,
    val uri: Uri,
    val displayName: String,
    val mimeType: String,
    val mediaType: String,
    val size: Long,
    val duration: Long
) : Parcelable {

    /**
     * Either test suffices, so a row whose mediaType is not video still counts when its MIME type
     * starts with video/.
     */
    fun isVideo(): Boolean =
        mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO.toString() || mimeType.startsWith("video/")

    /**
     * Entities are equal when their uri matches, whatever the other fields; selection lists rely
     * on this to find and remove items.
     */
    override fun equals(other: Any?): Boolean = other is ScanEntity && other.uri == uri

    /**
     * Hashes the uri only, to match equals.
     */
    override fun hashCode(): Int = uri.hashCode()

    override fun describeContents(): Int = 0

    /**
     * The write order must match createFromParcel's read order field by field; changing either
     * side mixes up the values.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(uri.toString())
        dest.writeString(displayName)
        dest.writeString(mimeType)
        dest.writeString(mediaType)
        dest.writeLong(size)
        dest.writeLong(duration)
    }

    companion object {
        /** An image or a video row of the files table, read from its own collection. */
        fun from(entity: FileMediaEntity): ScanEntity {
            // A video row with id 42 gets the video collection's URI with 42 appended; rows of any
            // other type use the general external files table.
            val collection = when (entity.mediaType) {
                MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO.toString() -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE.toString() -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                else -> MediaStore.Files.getContentUri("external")
            }
            return ScanEntity(
                entity.id, ContentUris.withAppendedId(collection, entity.id), entity.displayName,
                entity.mimeType, entity.mediaType, entity.size, entity.duration
            )
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<ScanEntity> {
            // Null strings read back as empty, and the uri is parsed back from the string that was
            // written.
            override fun createFromParcel(source: Parcel) = ScanEntity(
                source.readLong(), Uri.parse(source.readString()), source.readString().orEmpty(),
                source.readString().orEmpty(), source.readString().orEmpty(), source.readLong(), source.readLong()
            )

            override fun newArray(size: Int) = arrayOfNulls<ScanEntity>(size)
        }
    }
}
