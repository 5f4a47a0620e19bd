package base

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import section.adapter.ItemViewHolder

/**
 * List adapter over one data list and one item layout. Subclasses bind either
 * ItemViewHolder or plain RecyclerView holders; row clicks go through ItemClickListener.
 */
abstract class BaseListAdapter<T>(context: Context?, resId: Int, data: List<T>?) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

    interface RemoveListener {
        fun onImageRemoved(view: View, position: Int)
    }

    @JvmField var context: Context? = context
    @JvmField var layoutResId: Int = resId
    @JvmField var data: List<T> = data ?: ArrayList()

    private var inflater: LayoutInflater? = null
    private var onItemClickListener: OnItemClickListener? = null
    private var removeListener: RemoveListener? = null

    val items: List<T> get() = data

    fun getContext(): Context? = context
    fun setContext(context: Context?) { this.context = context }
    fun initContext(context: Context?) = setContext(context)

    fun getLayoutResId(): Int = layoutResId
    fun setLayoutResId(resId: Int) { layoutResId = resId }
    fun initLayoutResId(resId: Int) = setLayoutResId(resId)

    fun getData(): List<T> = data
    fun setData(data: List<T>) { this.data = data }
    fun initData(data: List<T>) = setData(data)
    fun setItems(items: List<T>) = setData(items)

    fun initInflater(context: Context) { inflater = LayoutInflater.from(context) }

    fun inflateView(parent: ViewGroup, resId: Int): View =
        (inflater ?: LayoutInflater.from(parent.context)).inflate(resId, parent, false)

    fun inflate(parent: ViewGroup, resId: Int): View = inflateView(parent, resId)

    fun setOnItemClickListener(listener: OnItemClickListener?) { onItemClickListener = listener }
    fun setItemClickListener(listener: OnItemClickListener?) = setOnItemClickListener(listener)
    fun setRemoveListener(listener: RemoveListener?) { removeListener = listener }

    fun updateItem(position: Int) = notifyItemChanged(position)

    override fun getItemCount(): Int = data.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        onBindViewHolder(holder as ItemViewHolder, position)
    }

    open fun onBindViewHolder(holder: ItemViewHolder, position: Int) {}

    /** A click listener reporting the position it was made for. */
    @Suppress("FunctionName")
    fun OnItemClickListener(position: Int): View.OnClickListener = ItemClickListener(position)

    inner class ItemClickListener(private val position: Int) : View.OnClickListener {
        override fun onClick(view: View) {
            onItemClickListener?.onItemClick(view, position)
                ?: removeListener?.onImageRemoved(view, position)
        }
    }

    inner class PositionClickListener(position: Int) : View.OnClickListener by ItemClickListener(position)
}
