package adapters

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.norbelia.total.R
import com.norbelia.total.bean.IntegralHistory
import com.norbelia.total.databinding.ItemIntegralHistoryBinding
import com.norbelia.total.utils.DateUtils

/** The points ledger: what each change was, when, and the signed amount. */
class IntegralHistoryAdapter(private val context: Context) :
    RecyclerView.Adapter<IntegralHistoryAdapter.ViewHolder>() {

    interface OnItemClickListener {
        fun onItemClick(position: Int, item: IntegralHistory)
    }

    class ViewHolder(val binding: ItemIntegralHistoryBinding) : RecyclerView.ViewHolder(binding.root)

    private val data = ArrayList<IntegralHistory>()
    private var listener: OnItemClickListener? = null

    fun setItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setData(list: List<IntegralHistory>) {
        val copy = ArrayList(list)
        data.clear()
        data.addAll(copy)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(ItemIntegralHistoryBinding.inflate(LayoutInflater.from(context), parent, false))

    override fun getItemCount() = data.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = data[position]
        holder.binding.tvLog.text = item.log
        holder.binding.tvTime.text = DateUtils.formatMillis(item.create_time)
        holder.binding.tvFraction.text = if (item.fraction > 0) "+${item.fraction}" else item.fraction.toString()
        holder.binding.tvFraction.setTextColor(
            ContextCompat.getColor(context, if (item.fraction > 0) R.color.points_accent else R.color.points_text)
        )
        holder.itemView.setOnClickListener { listener?.onItemClick(holder.bindingAdapterPosition, item) }
    }
}
