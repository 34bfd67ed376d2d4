/*
 * Builds MediaStore query arguments for file media. The URI and projection come from MediaColumns,
 * and the sort order is the modified and sort strings joined by one space. createSelection reads
 * the request bundle: an _id entry narrows the query to that row, otherwise parent narrows it to
 * one folder unless it holds the all-folders value. Each clause also requires a positive size and,
 * when typeArray is non-empty, one of its media types.
 */
package app.media

import android.os.Bundle
import android.provider.MediaStore
import com.norbelia.total.image.media.args.MediaCursorLoaderArgs

class MediaQueryArgs(
    private val typeArray: List<Int>,
    modified: String,
    sort: String
) : MediaCursorLoaderArgs(
    uri = MediaColumns.uri,
    projection = MediaColumns.projection,
    sortOrder = "$modified $sort"
) {

    // 123456789 means no id was given; a parent of -111111111 means all folders.
    override fun createSelection(args: Bundle): String {
        // Bundle.getLong returns 0 when "parent" is absent, so a missing parent selects parent=0
        // rather than all folders.
        val parent = args.getLong("parent")
        val id = args.getLong("_id", 123456789)
        return if (id != 123456789L) {
            idClause(id, typeArray)
        } else {
            if (parent == -111111111L) {
                typeClause(typeArray)
            } else {
                parentClause(parent, typeArray)
            }
        }
    }

    companion object SelectionBuilder {

        /**
         * return _size > 0 AND (media_type=1 OR media_type=3)
         */
        private fun typeClause(typeArray: List<Int>): String {
            if (typeArray.isEmpty()) {
                return "${MediaStore.Files.FileColumns.SIZE} > 0"
            }
            val stringBuilder = StringBuilder()
            stringBuilder.append("${MediaStore.Files.FileColumns.SIZE} > 0")
            stringBuilder.append(" AND (")
            for (type in typeArray) {
                stringBuilder.append(
                    java.lang.String.format(
                        "${MediaStore.Files.FileColumns.MEDIA_TYPE}=%s",
                        type
                    )
                )
                stringBuilder.append(" OR ")
            }
            // Example: typeArray [1, 3] gives "_size > 0 AND (media_type=1 OR media_type=3)";
            // removeSuffix drops the separator left after the last type.
            return stringBuilder.toString().removeSuffix(" OR ") + ")"
        }

        /**
         * return parent=<parent> AND (<type clause>)
         */
        private fun parentClause(parent: Long, typeArray: List<Int>): String {
            return (MediaStore.Files.FileColumns.PARENT
                    + "="
                    + parent
                    + " AND ("
                    + typeClause(typeArray)
                    + ")")
        }

        /**
         * return _id=<id> AND (<type clause>)
         */
        private fun idClause(id: Long, typeArray: List<Int>): String {
            return (MediaStore.Files.FileColumns._ID
                    + "="
                    + id
                    + " AND ("
                    + typeClause(typeArray)
                    + ")")
        }

    }
}
