package goodsadapter

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.norbelia.total.R
import com.norbelia.total.bean.GoodsList
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder

/** The banner of a gift's pictures (its publicity_map URLs, in order). */
class GoodsDetailAdapter(private val context: Context) : BannerImageAdapter<String>(ArrayList()) {

    fun setGoodsList(goodsList: GoodsList) {
        setDatas(goodsList.main.publicity_map.split("|").filter { it.isNotBlank() })
    }

    override fun onBindView(holder: BannerImageHolder, data: String, position: Int, size: Int) {
        holder.imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        Glide.with(context).load(data)
            .placeholder(R.drawable.points_image_placeholder)
            .error(R.drawable.points_image_placeholder)
            .into(holder.imageView)
    }
}
