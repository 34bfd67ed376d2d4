/*
 * Builds the configs a gallery starts with and turns a picked entity into a readable cache file.
 * createGalleryConfigs raises a maxCount below one to one, so a gallery always allows at least one
 * pick.
 */
package com.norbelia.total.image.utils

import android.content.Context
import android.provider.MediaStore
import androidx.annotation.StringRes
import com.norbelia.total.image.gallery.args.GalleryConfigs
import com.norbelia.total.image.gallery.entity.ScanEntity
import com.norbelia.total.image.material.args.MaterialGalleryConfig
import com.norbelia.total.utils.LogUtils
import java.io.File

object GalleryUtils {

    /** Videos or images, at most [maxCount] (at least one) of them. */
    fun createGalleryConfigs(context: Context, isVideo: Boolean, maxCount: Int, radio: Boolean): GalleryConfigs =
        GalleryConfigs(
            listOf(
                if (isVideo) MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO
                else MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE
            ),
            maxCount.coerceAtLeast(1),
            radio
        )

    /**
     * The title is resolved now, so the config carries text rather than a resource id.
     */
    fun createMaterialGalleryConfig(context: Context, @StringRes titleRes: Int): MaterialGalleryConfig =
        MaterialGalleryConfig(context.getString(titleRes))

    /**
     * A file holding the entity's content: a copy in the cache folder under the entity's own name
     * (so its extension is kept), made again each time. Null when the content can't be read.
     */
    fun getFileFromScanEntity(context: Context, entity: ScanEntity): File? {
        return try {
            // mkdirs does nothing when the folder already exists.
            val dir = File(context.cacheDir, "gallery").apply { mkdirs() }
            // An empty name falls back to the id, and slashes become underscores so the name
            // cannot point into a subfolder.
            val name = entity.displayName.ifEmpty { entity.id.toString() }.replace('/', '_')
            // The id prefix keeps two items with the same name apart: id 42 named a/b.jpg becomes
            // 42_a_b.jpg.
            val file = File(dir, "${entity.id}_$name")
            // The resolver may answer no stream, which returns null.
            val input = context.contentResolver.openInputStream(entity.uri) ?: return null
            // use closes both streams; an existing file of that name is overwritten.
            input.use { source -> file.outputStream().use { source.copyTo(it) } }
            file
        } catch (e: Exception) {
            // Any failure is logged and gives null, so callers must handle a null file.
            LogUtils.logWarnWithTag("GalleryUtils", "cannot read ${entity.uri}: $e")
            null
        }
    }
}
