/*
 * Scans MediaStore once in onCreate into entities and shows them in a three-column grid. Picks are
 * kept in selected, whose order gives each cell's number. onItemClick changes selected and rebinds
 * the grid, and finishWith sends the chosen list back through Gallery.resultIntent. The configs
 * extra decides the media types, the pick limit and whether one tap finishes.
 */
package com.norbelia.total.image.material.activity

import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.media.MediaQueryArgs
import app.media.fileEntityFactory
import com.bumptech.glide.Glide
import com.norbelia.total.R
import com.norbelia.total.activity.base.BaseActivity
import com.norbelia.total.databinding.ActivityMaterialGalleryBinding
import com.norbelia.total.databinding.ItemGalleryMediaBinding
import com.norbelia.total.image.compat.Gallery
import com.norbelia.total.image.gallery.args.GalleryConfigs
import com.norbelia.total.image.gallery.entity.ScanEntity
import com.norbelia.total.image.media.args.MediaEntityFactory
import com.norbelia.total.image.media.impl.file.FileMediaEntity
import com.norbelia.total.image.material.args.MaterialGalleryConfig
import com.norbelia.total.utils.ToolbarUtils
import toast.ToastUtils
import java.io.Serializable

/**
 * Picks images or videos from the device's MediaStore, newest first: a tap selects or unselects
 * (up to the configured count; in radio mode it returns at once), Done returns the selection in
 * the order it was picked. Leaving otherwise returns nothing.
 */
class MaterialGalleryActivity : BaseActivity() {

    /**
     * Set in onCreate before anything reads it, as configs is too.
     */
    private lateinit var binding: ActivityMaterialGalleryBinding
    private lateinit var configs: GalleryConfigs
    /**
     * Every scanned item, filled once; the adapter reads it by position.
     */
    private val entities = ArrayList<ScanEntity>()
    /**
     * Picks in the order they were made; an item's index here plus one is the number its cell
     * shows.
     */
    private val selected = ArrayList<ScanEntity>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMaterialGalleryBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Without the extra, the screen offers images only, one pick, not radio.
        configs = extra(Gallery.EXTRA_CONFIGS, GalleryConfigs::class.java)
            ?: GalleryConfigs(listOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE), 1, false)
        val material = extra(Gallery.EXTRA_MATERIAL_CONFIG, MaterialGalleryConfig::class.java)
        // A missing material config leaves the title empty.
        ToolbarUtils.initToolbarWithTitle(this, material?.title.orEmpty(), binding.galleryToolbar.agToolbar)

        // The scan runs before the adapter is attached, so the first layout sees the full list.
        entities.addAll(scan())
        binding.galleryEmpty.visibility = if (entities.isEmpty()) View.VISIBLE else View.GONE
        binding.galleryList.layoutManager = GridLayoutManager(this, 3)
        binding.galleryList.adapter = adapter
        // In radio mode a tap finishes at once, so the Done button is hidden.
        binding.galleryConfirm.visibility = if (configs.radio) View.GONE else View.VISIBLE
        binding.galleryConfirm.setOnClickListener { finishWith(selected) }
        // Sets the button's first state: disabled, showing zero picks against maxCount.
        updateConfirm()
    }

    /** Every row of the configured media types, in all folders. */
    private fun scan(): List<ScanEntity> {
        // Rows of the configured media types, newest DATE_MODIFIED first.
        val args = MediaQueryArgs(configs.type, MediaStore.Files.FileColumns.DATE_MODIFIED, "DESC")
        val factory = MediaEntityFactory.fileEntityFactory()
        // The selection is built from this bundle's parent value.
        val query = Bundle().apply { putLong("parent", -111111111L) }
        val list = ArrayList<ScanEntity>()
        // use closes the cursor even if a row fails; a null cursor yields an empty list.
        args.query(this, query)?.use { cursor ->
            while (cursor.moveToNext()) {
                // The factory's result is cast, so any type other than FileMediaEntity throws
                // ClassCastException.
                list.add(ScanEntity.from(factory.create(cursor) as FileMediaEntity))
            }
        }
        return list
    }

    private fun onItemClick(entity: ScanEntity) {
        // Radio mode skips selection and returns the tapped item alone.
        if (configs.radio) {
            finishWith(listOf(entity))
            return
        }
        // remove succeeds when the item was already picked, which unpicks it; the match is by uri.
        if (!selected.remove(entity)) {
            // A new pick past the limit is refused with a toast: with maxCount 3 and three picks,
            // a fourth tap only shows the message.
            if (selected.size >= configs.maxCount) {
                ToastUtils.show(getString(R.string.gallery_max_count, configs.maxCount))
                return
            }
            // Appending keeps the pick order.
            selected.add(entity)
        }
        // Every cell rebinds because unpicking shifts numbers: with picks A, B and C shown as 1, 2
        // and 3, removing A makes B 1 and C 2.
        adapter.notifyDataSetChanged()
        updateConfirm()
    }

    private fun updateConfirm() {
        // Done can only be clicked with at least one pick.
        binding.galleryConfirm.isEnabled = selected.isNotEmpty()
        // The text is formatted with the count and the limit, for example 2 and 9.
        binding.galleryConfirm.text = getString(R.string.gallery_confirm, selected.size, configs.maxCount)
    }

    private fun finishWith(list: List<ScanEntity>) {
        // RESULT_OK marks a pick; leaving by back gives the default cancelled result instead.
        setResult(RESULT_OK, Gallery.resultIntent(list))
        finish()
    }

    /**
     * On older versions the untyped value is cast: null passes through, and a value of another
     * type throws ClassCastException.
     */
    private fun <T : Serializable> extra(name: String, type: Class<T>): T? =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) intent.getSerializableExtra(name, type)
        else @Suppress("DEPRECATION") type.cast(intent.getSerializableExtra(name))

    private class Holder(val item: ItemGalleryMediaBinding) : RecyclerView.ViewHolder(item.root)

    /**
     * Created when the activity is constructed, before onCreate attaches it.
     */
    private val adapter = object : RecyclerView.Adapter<Holder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(ItemGalleryMediaBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun getItemCount() = entities.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val entity = entities[position]
            // -1 when the item is not picked.
            val order = selected.indexOf(entity)
            Glide.with(this@MaterialGalleryActivity).load(entity.uri).into(holder.item.mediaThumb)
            holder.item.mediaVideo.visibility = if (entity.isVideo()) View.VISIBLE else View.GONE
            // Picked cells show their 1-based pick number; other cells show an empty label.
            holder.item.mediaCheck.text = if (order >= 0) (order + 1).toString() else ""
            holder.item.mediaCheck.setBackgroundColor(
                ContextCompat.getColor(
                    this@MaterialGalleryActivity,
                    if (order >= 0) R.color.gallery_checked else R.color.gallery_unchecked
                )
            )
            // Set again on every bind, because recycled views move to other items.
            holder.item.root.setOnClickListener { onItemClick(entity) }
        }
    }
}
