/*
 * Base holder with no-op bind and clear hooks that subclasses override.
 */
package app.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import manga.info.MangaContentRVItemInfo

open class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    open fun bind(position: Int, itemState: MangaContentRVItemInfo) {

    }

    open fun clear() {

    }

}
