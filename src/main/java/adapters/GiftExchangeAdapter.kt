/*
 * Binds a list of Goods to RecyclerView cells and forwards cell taps to one listener. setData
 * replaces the whole list and redraws every cell. onBindViewHolder fills each cell from one Goods
 * and loads its first picture through Glide.
 */
package adapters

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.norbelia.total.R
import com.norbelia.total.bean.Goods
import com.norbelia.total.databinding.ItemGiftExchangeBinding

/** The gift grid: picture, name, lowest price in points and how many were bought. */
class GiftExchangeAdapter(private val context: Context) :
    RecyclerView.Adapter<GiftExchangeAdapter.ViewHolder>() {

    class ViewHolder(val binding: ItemGiftExchangeBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * The adapter owns this list and changes it only through setData.
     */
    private val data = ArrayList<Goods>()
    private var onItemClick: ((Int, Goods) -> Unit)? = null

    fun setOnItemClickListener(listener: (Int, Goods) -> Unit) {
        onItemClick = listener
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setData(list: List<Goods>) {
        // The input is copied before clear(), so the list survives if the caller passes this very
        // list, which clear() would otherwise empty before addAll.
        val copy = ArrayList(list)
        data.clear()
        data.addAll(copy)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(ItemGiftExchangeBinding.inflate(LayoutInflater.from(context), parent, false))

    override fun getItemCount() = data.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val goods = data[position]
        holder.binding.tvGoodsName.text = goods.name
        // The price reaches the format string as a Long, so the format's placeholder must take a
        // whole number.
        holder.binding.tvGoodsPrice.text =
            context.getString(R.string.points_price_format, goods.lowest_price.toLong())
        holder.binding.tvGoodsBuyCount.text = context.getString(R.string.buy_count_prefix) + goods.buy_count
        // publicity_map holds picture addresses joined by '|', and only the first is shown. For
        // example, "a.jpg|b.jpg" loads a.jpg. The same placeholder appears while loading and on
        // failure.
        Glide.with(context).load(goods.publicity_map.split("|").first())
            .placeholder(R.drawable.points_image_placeholder)
            .error(R.drawable.points_image_placeholder)
            .into(holder.binding.ivGoods)
        // bindingAdapterPosition is read at tap time, so the index stays current if rows moved
        // after binding. It is NO_POSITION while the row is being removed.
        holder.itemView.setOnClickListener { onItemClick?.invoke(holder.bindingAdapterPosition, goods) }
    }
}
