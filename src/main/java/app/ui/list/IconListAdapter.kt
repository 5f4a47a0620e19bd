/*
 * List adapter that shows SignupItem rows, each with a background, an icon and a label, and passes
 * row clicks to one registered listener by position. setItems replaces the data but sends no
 * change notification, so the caller has to refresh the view afterwards.
 */
package app.ui.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.signup.SignupItem
import res.LayoutIds
import res.ResourceIds
import section.adapter.InflatingAdapter
import section.adapter.ItemViewHolder

class IconListAdapter : InflatingAdapter<IconListAdapter.IconListViewHolder?>() {
    private var items: MutableList<SignupItem?> = ArrayList()
    private var clickListener: OnItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IconListViewHolder {
        return IconListViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(LayoutIds.signupItem, parent, false)
        )
    }

    override fun onBindViewHolder(holder: IconListViewHolder, position: Int) {
        holder.bind(items[position])
        // Each bind installs a new listener that holds this position, so a click reports the index
        // from the row's latest bind.
        holder.itemView.setOnClickListener(IconItemClickListener(position))
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun setItems(items: List<SignupItem?>) {
        this.items.clear()
        // Copies the given list, so later changes to the caller's list don't reach the adapter.
        this.items = items.toMutableList()
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        this.clickListener = listener
    }

    inner class IconListViewHolder(itemView: View) : ItemViewHolder(itemView) {
        private val rootLayout: ConstraintLayout = itemView.findViewById<ConstraintLayout>(ResourceIds.signupItemRoot)
        private val iconView: ImageView = itemView.findViewById<ImageView>(ResourceIds.signupItemIcon)
        private val labelView: TextView = itemView.findViewById<TextView>(ResourceIds.signupItemText)

        fun bind(signupItem: SignupItem?) {
            // A null item blanks the row: resource id 0 removes the background and the image, and
            // the label is set to null.
            rootLayout.setBackgroundResource(if (signupItem != null) signupItem.signupItemBg else 0)
            iconView.setImageResource(if (signupItem != null) signupItem.signupIcon else 0)
            labelView.text = if (signupItem != null) signupItem.signupText else null
        }
    }

    inner class IconItemClickListener internal constructor(private val position: Int) : View.OnClickListener {
        override fun onClick(v: View) {
            // Clicks are dropped while no listener is set. The field is read at click time, so a
            // listener set later also covers rows that are already bound.
            if (clickListener != null) {
                clickListener!!.onItemClick(v, position)
            }
        }
    }
}
