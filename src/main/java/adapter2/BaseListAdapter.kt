/*
 * Stores the item list, context, layout resource id and an optional click listener for an
 * InflatingAdapter, and leaves row binding to subclasses. The item count always follows the
 * current data list. ItemClickHandler passes a clicked view and a fixed position on to the
 * listener.
 */
package adapter2

import android.content.Context
import android.view.View
import section.adapter.InflatingAdapter
import section.adapter.ItemViewHolder

abstract class BaseListAdapter<T, VH : ItemViewHolder> (mContext: Context, layoutResId: Int, data: List<T>?) : InflatingAdapter<VH>() {

    /**
     * A null list is replaced by an empty ArrayList, so getItemCount returns 0 instead of failing.
     */
    @JvmField var data: List<T> = data ?: ArrayList()

    @JvmField var context = mContext

    @JvmField var layoutResId = layoutResId

    private var onItemClickListener: OnItemClickListener? = null

    fun getContext(): Context {
        return context
    }

    fun getData(): List<T> {
        return data
    }

    fun getLayoutResId(): Int {
        return layoutResId
    }

    fun getOnItemClickListener(): OnItemClickListener? {
        return onItemClickListener
    }

    fun setData(data: List<T>) {
        this.data = data
    }

    fun setOnItemClickListener(mOnItemClickListener: OnItemClickListener?) {
        this.onItemClickListener = mOnItemClickListener
    }

    override fun getItemCount(): Int {
        return data.size
    }

    inner class ItemClickHandler(val position: Int) : View.OnClickListener {
        override fun onClick(v: View) {
            // The listener must be set before any click reaches this handler, because the non-null
            // assertion throws when it is absent.
            getOnItemClickListener()!!.onItemClick(v, position)
        }
    }

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }
}
