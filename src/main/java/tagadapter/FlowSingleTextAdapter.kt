/*
 * Binds a list of SubGoods to chip views that show each name, colored by whether its position is
 * the single selected one. A tap records the tapped position, redraws the whole list and then
 * passes the position and item to the listener set by setOnItemClickListener. setData replaces the
 * items and drops the selection.
 */
package tagadapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.norbelia.total.R
import com.norbelia.total.bean.SubGoods
import com.norbelia.total.databinding.ItemFlowSingleTextBinding

/** A gift's choices as chips, one of which can be selected. */
class FlowSingleTextAdapter(private val context: Context) :
    RecyclerView.Adapter<FlowSingleTextAdapter.ViewHolder>() {

    class ViewHolder(val binding: ItemFlowSingleTextBinding) : RecyclerView.ViewHolder(binding.root)

    private val data = ArrayList<SubGoods>()
    /**
     * -1 means no chip is selected.
     */
    private var selected = -1
    private var onItemClick: ((Int, SubGoods) -> Unit)? = null

    fun setOnItemClickListener(listener: (Int, SubGoods) -> Unit) {
        onItemClick = listener
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setData(list: List<SubGoods>) {
        val copy = ArrayList(list)
        data.clear()
        data.addAll(copy)
        // New items always start with nothing selected, so an old index never points into the new
        // list.
        selected = -1
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(ItemFlowSingleTextBinding.inflate(LayoutInflater.from(context), parent, false))

    override fun getItemCount() = data.size

    @SuppressLint("NotifyDataSetChanged")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = data[position]
        val isSelected = position == selected
        holder.binding.tvTag.text = item.name
        holder.binding.tvTag.setTextColor(
            ContextCompat.getColor(context, if (isSelected) R.color.colorSelectedText else R.color.colorUnselectedText)
        )
        holder.binding.tvTag.setBackgroundColor(
            ContextCompat.getColor(
                context,
                if (isSelected) R.color.colorSelectedBackground else R.color.colorUnselectedBackground
            )
        )
        holder.itemView.setOnClickListener {
            // The holder's position is read at click time rather than taken from bind, and taps
            // that give NO_POSITION are ignored.
            val index = holder.bindingAdapterPosition
            if (index == RecyclerView.NO_POSITION) return@setOnClickListener
            selected = index
            notifyDataSetChanged()
            // Tapping the chip that is already selected keeps it selected and still calls the
            // listener.
            onItemClick?.invoke(index, data[index])
        }
    }
}
