/*
 * Shows a list of AdminParams entries in a RecyclerView and sends row taps and download-button
 * taps to one ItemClickListener. Callers fill the adapter with addAll and empty it with clear.
 * Each of these changes the backing list and then redraws every row. onCreateViewHolder inflates a
 * row, and the new holder sets up its click handlers once. onBindViewHolder then fills the logo,
 * texts, size label and button state for each position.
 */
package app.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ids.DrawableIds
import com.norbelia.total.activity.base.BaseActivity
import com.norbelia.total.bean.AdminParams
import com.norbelia.total.utils.AppInstallUtils
import com.norbelia.total.view.round.RoundTextView
import com.bumptech.glide.Glide
import com.norbelia.total.databinding.ItemAppBinding
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * The activity is the Glide request scope for logos and is also the context passed to
 * AppInstallUtils for the download button.
 */
class AppListAdapter(private val activity: BaseActivity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Stays null until a listener is set; until then the safe calls in the holder make taps do
     * nothing.
     */
    private var itemClickListener: ItemClickListener? = null


    private val dataList = ArrayList<AdminParams>()

    /**
     * A null argument is ignored, so once a listener is set this method cannot remove it.
     */
    fun setItemClickListener(itemClickListener: ItemClickListener?) {
        if (itemClickListener != null) {
            this.itemClickListener = itemClickListener
        }
    }


    /**
     * Appends after the current entries instead of replacing them, so call clear first to reload
     * the list.
     */
    fun addAll(arrayList: ArrayList<AdminParams>) {
        dataList.addAll(arrayList)
        notifyDataSetChanged()
    }


    @SuppressLint("NotifyDataSetChanged")
    fun clear() {
        dataList.clear()
        notifyDataSetChanged()
    }


    /**
     * Returns the backing list itself, not a copy; the holders' click handlers index into it by
     * position.
     */
    fun getDataList(): ArrayList<AdminParams> {
        return dataList
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is AppViewHolder) {
            val model = dataList[position]
            Glide.with(activity)
                .load(model.logo_url)
                .placeholder(DrawableIds.placeholder)
                .error(DrawableIds.placeholder)
                .into(holder.logoView)
            holder.titleView.text = model.name
            holder.descView.text = model.app_desc
            // Rows whose size is zero or less hide the size label completely.
            holder.sizeView.visibility =
                if (model.apk_file_size > 0) android.view.View.VISIBLE else android.view.View.GONE
            if (holder.sizeView.visibility == android.view.View.VISIBLE) {
                try {
                    // Example: an apk_file_size of 1536 gives 1.5, which is shown as "1.50 M".
                    val sizeText = model.apk_file_size.toDouble() / 1024
                    holder.sizeView.text = "${formatSize(sizeText)} M"
                } catch (_: Exception) {
                }
            }
            AppInstallUtils.bindInstalledStatus(holder.downButton, activity, model)
        }
    }

    /**
     * Rounds half up to exactly two decimals, so 0.125 becomes "0.13"; the BigDecimal is built
     * from the exact binary value of the double.
     */
    fun formatSize(size: Double): String {
        return BigDecimal(size).setScale(2, RoundingMode.HALF_UP).toString()
    }

    override fun getItemCount(): Int {
        return dataList.size
    }


    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): AppViewHolder {
        val layoutInflater: LayoutInflater = LayoutInflater.from(parent.context)
        // attachToParent is false because the RecyclerView attaches the row view itself.
        val binding = ItemAppBinding.inflate(layoutInflater, parent, false)
        return AppViewHolder(binding)
    }

    inner class AppViewHolder(
        private val binding: ItemAppBinding,
    ) : RecyclerView.ViewHolder(binding.root) {

        val logoView = binding.ivIOALogo
        val titleView = binding.tvIOATitle
        val descView = binding.tvIODesc
        val sizeView = binding.tvSize
        val downButton = binding.downBtn

        /**
         * The handlers are set once per holder and look up the data when the click happens, so a
         * recycled holder reports the item it currently shows.
         */
        init {
            itemView.setOnClickListener { v ->
                itemClickListener?.onItemClick(
                    position = position,
                    data = getDataList()[position]
                )
            }
            downButton.setOnClickListener { v ->
                itemClickListener?.onDownClick(
                    position = position,
                    data = getDataList()[position],
                    view = downButton
                )
            }
        }


    }

    /**
     * onItemClick fires for a tap anywhere on the row; onDownClick fires for the download button
     * and also receives that button.
     */
    interface ItemClickListener {

        fun onItemClick(
            position: Int,
            data: AdminParams
        )

        fun onDownClick(
            position: Int,
            data: AdminParams,
            view: RoundTextView
        )
    }


}
