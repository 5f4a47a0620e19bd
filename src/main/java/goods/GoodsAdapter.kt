/*
 * Binds nullable goods states into rows, showing an image loaded from a URL, the description as
 * the title and the points cost as the price. Rows are inflated from the GOODS_ITEM layout given
 * to the base adapter. Taps go to the onItemTapped callback.
 */
package goods

import adapter.BaseAdapter
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import click.ClickGuard
import app.config.LayoutIds
import app.config.ViewIds
import app.image.ImageLoader
import points.state.MelnoVikItemState
import section.adapter.ItemViewHolder

class GoodsAdapter(mContext: Context, dataList: List<MelnoVikItemState?>, val onItemTapped: (Int, MelnoVikItemState) -> Unit ) : BaseAdapter<MelnoVikItemState?, GoodsAdapter.GoodsViewHolder>(mContext, LayoutIds.GOODS_ITEM, dataList) {

    override fun onBindViewHolder(holder: GoodsAdapter.GoodsViewHolder, position: Int) {
        val item = getData()[position]

        // A null entry skips binding, so the holder's views and click listener stay as they were.
        if (item != null) {
            ImageLoader.loadUrl(holder.goodsIcon, item.goodsIconUrl)
            holder.title.text = item.des
            holder.price.text = item.pointsCost.toString() + ""
            holder.itemView.setOnClickListener({
                // ClickGuard drops fast repeated taps. holder.position is read when the tap
                // happens, not when the row is bound.
                if (!ClickGuard.isFastClick(it)) onItemTapped(holder.position, item)
            })
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GoodsAdapter.GoodsViewHolder {
        // The layout id comes from getLayoutResId, which holds the GOODS_ITEM value passed to the
        // constructor.
        return GoodsViewHolder(LayoutInflater.from(parent.getContext()).inflate(this.getLayoutResId(), parent, false))
    }

    class GoodsViewHolder(itemView: View) : ItemViewHolder(itemView) {
        val goodsIcon: ImageView
        val badgeIcon: ImageView
        val title: TextView
        val price: TextView

        /**
         * The views are looked up once, when the holder is built, so binding does not search the
         * view hierarchy each time.
         */
        init {
            goodsIcon = itemView.findViewById<ImageView>(ViewIds.GOODS_ICON)
            badgeIcon = itemView.findViewById<ImageView>(ViewIds.GOODS_BADGE)
            title = itemView.findViewById<TextView>(ViewIds.GOODS_NAME)
            price = itemView.findViewById<TextView>(ViewIds.GOODS_PRICE)
        }

    }
}
