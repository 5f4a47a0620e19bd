/*
 * Shows a list of Summary entries, each row with an icon loaded from a URL and a title, and on a
 * tap opens one of three screens obtained from ModuleManager, chosen by the entry's order and
 * status. The base class holds the items. init stores the row layout, prepares the inflater and
 * loads the first data. onCreateViewHolder inflates that layout for every row, and
 * onBindViewHolder fills the row and attaches its click handler.
 */
package app.adapter

import resources.R
import click.ClickGuard
import base.BaseListAdapter
import picker.PickerHost
import app.content.navigation.ContentNavigator
import video.VideoNavigator
import module.ModuleManager
import app.model.Summary
import app.image.ImageLoader
import app.config4.ConfigApplier
import androidx.recyclerview.widget.RecyclerView
import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

class ContentListAdapter(context: Context, resId: Int, listData: List<Summary>?) :
    BaseListAdapter<Summary>(context, resId, listData) {

    /**
     * layoutResId must be set here, before any row is created, because onCreateViewHolder inflates
     * it; a null listData skips setItems and leaves the items as the base class set them.
     */
    init {
        layoutResId = resId
        initInflater(context)
        listData?.let { setItems(it) }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ContentViewHolder).bind(items!![position])
        // The listener is set again on every bind, so a recycled view drops its old handler and
        // uses the position it was just bound to.
        holder.itemView.setOnClickListener {
            if (ClickGuard.isThrottled(it)) {
                return@setOnClickListener
            }
            when {
                items[position].order == 0 -> {
                    if (items[position].status == 0) {
                        // This local list shadows the adapter's items, so the entry is read
                        // through this.items; the list holds the single value 4.
                        val items = arrayListOf<Int>()
                        items.add(0, 4)
                        ModuleManager.getInstance().getModule(PickerHost::class.java)
                            .requestFromActivity(context as Activity, 0, this.items[position].contentId, items)
                    }
                }
                items[position].order == 2 -> if (items[position].status == 0) {
                    val items = arrayListOf<Int>()
                    items.add(0, 4)
                    ModuleManager.getInstance().getModule(ContentNavigator::class.java)
                        .startActivityForContent(context as Activity, 100, this.items[position].contentId, items)
                } else {
                    val items = arrayListOf<Int>()
                    items.add(0, 4)
                    ModuleManager.getInstance().getModule(VideoNavigator::class.java)
                        .startActivityForContent(context as Activity, 100, this.items[position].contentId, items)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContentViewHolder {
        return ContentViewHolder(inflateView(parent, layoutResId))
    }

    class ContentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iconView: ImageView = itemView.findViewById(R.id.icon)
        val titleView: TextView = itemView.findViewById(R.id.title)

        fun bind(data: Summary?) {
            if (data != null) {
                ImageLoader.loadUrl(
                    iconView, "${ConfigApplier.resolveHost(data.host)}${data.extra?.accountId ?: ""}", false)
                titleView.text = data.title
            }
        }
    }
}
