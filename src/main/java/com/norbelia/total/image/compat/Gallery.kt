/*
 * Shares the extra keys between the screen that starts a gallery, the gallery screen and the code
 * that reads its answer. startGallery packs the configs, the gallery answers through resultIntent,
 * and results unpacks that answer. The picks reach the launcher's registered callback, not
 * startGallery.
 */
package com.norbelia.total.image.compat

import android.app.Activity
import android.content.Intent
import android.os.Build
import androidx.activity.result.ActivityResultLauncher
import com.norbelia.total.image.gallery.args.GalleryConfigs
import com.norbelia.total.image.gallery.entity.ScanEntity
import com.norbelia.total.image.material.args.MaterialGalleryConfig

/** Starts a gallery screen for a result: the picked entities, read back with [results]. */
object Gallery {
    /**
     * These keys are the whole contract between caller and gallery; renaming one breaks both ends.
     */
    const val EXTRA_CONFIGS = "gallery_configs"
    const val EXTRA_MATERIAL_CONFIG = "gallery_material_config"
    const val EXTRA_RESULTS = "gallery_results"

    fun startGallery(
        activity: Activity,
        configs: GalleryConfigs,
        materialConfig: MaterialGalleryConfig,
        galleryActivity: Class<out Activity>,
        launcher: ActivityResultLauncher<Intent>
    ) {
        // activity only serves as the Intent's context; the picked entities come back through the
        // launcher's callback.
        launcher.launch(
            Intent(activity, galleryActivity)
                .putExtra(EXTRA_CONFIGS, configs)
                .putExtra(EXTRA_MATERIAL_CONFIG, materialConfig)
        )
    }

    /** The result a gallery screen sends back. */
    fun resultIntent(entities: List<ScanEntity>): Intent =
        Intent().putParcelableArrayListExtra(EXTRA_RESULTS, ArrayList(entities))

    fun results(data: Intent): ArrayList<ScanEntity> {
        // API 33 added the typed getter; older versions fall back to the deprecated untyped one.
        val list = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            data.getParcelableArrayListExtra(EXTRA_RESULTS, ScanEntity::class.java)
        } else {
            @Suppress("DEPRECATION")
            data.getParcelableArrayListExtra<ScanEntity>(EXTRA_RESULTS)
        }
        // A missing extra gives an empty list, never null.
        return list ?: arrayListOf()
    }
}
