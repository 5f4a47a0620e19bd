/*
 * Base for adapters that inflate one row layout for each item of a held list. The item count
 * follows that list, and each per-position click listener forwards clicks that pass ClickGuard to
 * one shared item-click listener. The enabled, pending-position and selected-position fields are
 * plain state that subclasses read and set.
 */
package adapter

import android.content.Context
import android.view.View
import section.adapter.InflatingAdapter
import section.adapter.ItemViewHolder
import click.ClickGuard

abstract class BaseAdapter<T, VH : ItemViewHolder>(
    mContext: Context,
    @JvmField var layoutResId: Int,
    data: List<T>?,
) : InflatingAdapter<VH>() {

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

    var onItemClickListener: OnItemClickListener? = null
    @JvmField var context: Context? = null
    @JvmField var isEnabled = false
    @JvmField var pendingPosition = 0
    var selectedPosition = 0
    /**
     * A null list passed to the constructor becomes an empty ArrayList, so the item count is 0
     * rather than a failure.
     */
    @JvmField var data: List<T> = data ?: ArrayList()

    fun isEnabled() = isEnabled

    fun getPendingPosition() = pendingPosition

    fun setContext(context: Context?) {
        this.context = context
    }

    fun setLayoutId(layoutId: Int) {
        layoutResId = layoutId
    }

    fun getLayoutResId(): Int = layoutResId

    fun getData(): List<T> = data

    fun setData(data: List<T>) {
        this.data = data
    }

    fun setEnabled(enabled: Boolean) {
        isEnabled = enabled
    }

    fun setPendingPosition(position: Int) {
        pendingPosition = position
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * The position is fixed when the listener is created, so it reports that index even if the
     * list later changes.
     */
    inner class ItemClickListener(private val position: Int) : View.OnClickListener {
        override fun onClick(view: View) {
            if (!ClickGuard.isFastClick(view)) {
                // onItemClickListener must be set before a click gets past the guard; clicks that
                // ClickGuard reports as too fast are dropped.
                onItemClickListener!!.onItemClick(view, position)
            }
        }
    }
}
