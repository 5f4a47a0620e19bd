/*
 * Row that shows a status message picked by the integer state, and in one state a retry area whose
 * click is passed to the bound item's onPicked callback. updateState only stores the value, and
 * the change appears at the next bind, so a rebind is needed after setting it.
 */
package app.ui.viewholder

import base.ViewIds
import click.ClickGuard
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.storage2.AppInitializer
import app.viewholder.ItemViewHolder
import manga.info.MangaContentRVItemInfo

class StateViewHolder(itemView: View) : ItemViewHolder(itemView), View.OnClickListener {
    val messageText: TextView = itemView.findViewById(ViewIds.tv_message)
    val container: ConstraintLayout = itemView.findViewById(ViewIds.cl_container)
    val actionText: TextView = itemView.findViewById(ViewIds.tv_action)
    val retryLayout: LinearLayout = itemView.findViewById(ViewIds.ll_retry)
    val statusText: TextView = itemView.findViewById(ViewIds.tv_status)
    /**
     * Starts at 2, which shows the message text with the container hidden.
     */
    var state: Int = 2
    var currentItem: MangaContentRVItemInfo? = null

    override fun bind(position: Int, itemState: MangaContentRVItemInfo) {
        super.bind(position, itemState)
        currentItem = itemState
        // Only state 3 shows the container and attaches this as the retry listener. States 2 and 4
        // detach it, and other values leave whatever listener was set before.
        when (state) {
            3 -> {
                messageText.visibility = View.GONE
                container.visibility = View.VISIBLE
                actionText.text = AppInitializer.instance.getLocalizedString(60305)
                statusText.text = AppInitializer.instance.getLocalizedString(60031)
                retryLayout.setOnClickListener(this)
            }

            2 -> {
                container.visibility = View.GONE
                messageText.visibility = View.VISIBLE
                messageText.text = AppInitializer.instance.getLocalizedString(60030)
                retryLayout.setOnClickListener(null)
            }

            4 -> {
                container.visibility = View.GONE
                messageText.visibility = View.VISIBLE
                messageText.text = AppInitializer.instance.getLocalizedString(60032)
                retryLayout.setOnClickListener(null)
            }

            else -> {
                container.visibility = View.GONE
                messageText.visibility = View.VISIBLE
                messageText.text = AppInitializer.instance.getLocalizedString(60030)
            }
        }
    }

    override fun onClick(v: View?) {
        if (ClickGuard.isFastClick(v)) {
            return
        }

        // Ids other than ll_retry are ignored; onPicked gets -1 rather than an adapter position.
        when (v?.id ?: 0) {
            ViewIds.ll_retry -> {
                currentItem?.onPicked?.invoke(-1, currentItem!!)
            }
        }
    }

    fun updateState(type: Int) {
        state = type
    }
}
