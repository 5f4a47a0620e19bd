/*
 * Shows one group's payment details as rows inflated from a caller-chosen layout. Every bind goes
 * through ItemHolder.bind, which clears the row's selected state, and wires a click into
 * onItemClick. onItemClick ignores a selected row or a click that ClickGuard.check flags, and
 * otherwise forwards to the listener. The companion flags are shared by all instances. When
 * autoClickEnabled is set, a row whose currency product id matches selectedItem clicks itself as
 * it binds, so the listener fires again for a restored choice. The base adapter's pending position
 * can also trigger one click, after which setEnabled(false) turns that path off.
 */
package payment.selector

import adapter.BaseAdapter
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.config.ViewIds
import app.diamond.RBDiamondSKUDetailEntity
import app.image.ImageLoader
import app.storage2.AppInitializer
import kotlin.Function3
import section.adapter.ItemViewHolder
import click.ClickGuard

class PaymentAdapter(
    context: Context,
    layoutId: Int,
    data: List<RBDiamondSKUDetailEntity>
) : BaseAdapter<RBDiamondSKUDetailEntity, PaymentAdapter.ItemHolder>(context, layoutId, data) {
    private var itemClickListener: Function3<in RBDiamondSKUDetailEntity?, in ItemHolder?, in PaymentAdapter?, Unit>? =
        null
    /**
     * Compared with rows by getCurrencyProductId, not by identity.
     */
    private var selectedItem: RBDiamondSKUDetailEntity? = null

    init {
        setContext(context)
        setLayoutId(layoutId)
        setData(data)
    }

    fun setItemClickListener(
        onclick: Function3<in RBDiamondSKUDetailEntity?, in ItemHolder?, in PaymentAdapter?, Unit>?
    ) {
        this.itemClickListener = onclick
    }

    fun getItemClickListener(): Function3<in RBDiamondSKUDetailEntity?, in ItemHolder?, in PaymentAdapter?, Unit>? {
        return this.itemClickListener
    }

    fun setSelectedItem(selectedItemData: RBDiamondSKUDetailEntity?) {
        this.selectedItem = selectedItemData
    }

    /**
     * bind has just set rootLayout unselected, so the isSelected test passes here.
     * TextUtils.equals treats two nulls as equal, so with no selectedItem, a row whose product id
     * is null also matches.
     */
    fun bindItem(holder: ItemHolder, position: Int, item: RBDiamondSKUDetailEntity) {
        holder.bind(position, item, this.selectedItem)
        holder.itemView.setOnClickListener { view2: View? ->
            onItemClick(
                holder,
                this,
                item,
                view2
            )
        }
        if (TextUtils.equals(
                this.selectedItem?.getCurrencyProductId(),
                item.getCurrencyProductId()
            ) && !holder.rootLayout.isSelected && autoClickEnabled
        ) {
            // The click goes through the same onItemClick path, so ClickGuard.check may drop it.
            holder.itemView.performClick()
        }
    }

    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        val newItem = getData().get(position)


        // Runs the pending branch at most once: setEnabled(false) turns it off after the first
        // matching bind.
        if (isEnabled() && position == pendingPosition) {
            this.bindItem(holder, position, newItem)
            if (autoClickEnabled) {
                holder.itemView.performClick()
            }

            setEnabled(false)
        } else {
            this.bindItem(holder, position, newItem)
        }
    }

    override fun onBindViewHolder(holder: ItemHolder, position: Int, payloads: MutableList<Any>) {
        // A non-empty payload never rebinds. Only an Int equal to the position unselects
        // rootLayout, and any other payload does nothing. Example: payload 2 at position 2 clears
        // it, and payload 2 at position 3 leaves that row as it was.
        if (payloads.size > 0) {
            val payload = payloads.get(0)
            if (payload is Int) {
                if (position == payload) {
                    holder.rootLayout.setSelected(false)
                }
            }
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
        return ItemHolder(inflateView(parent, this.layoutResId))
    }

    class ItemHolder(itemView: View) : ItemViewHolder(itemView) {
        val titleView: TextView
        val subtitleView: TextView
        val iconView: ImageView
        val amountView: TextView

        val rootLayout: ConstraintLayout

        init {
            iconView = itemView.findViewById<ImageView>(ViewIds.x)
            titleView = itemView.findViewById<TextView>(ViewIds.N)
            subtitleView = itemView.findViewById<TextView>(ViewIds.d0)
            amountView = itemView.findViewById<TextView>(ViewIds.i1)
            rootLayout = itemView.findViewById<ConstraintLayout>(ViewIds.w2)
        }

        fun bind(
            position: Int,
            paymentEntity: RBDiamondSKUDetailEntity,
            selectedItemData: RBDiamondSKUDetailEntity?
        ) {
            // If the price and the shown price match, the price gets localized string 30429 and a
            // space in front of it. Otherwise the shown price is used alone. For example, "9.99"
            // and "9.99" give the prefixed "9.99", while "9.99" and "¥68" give "¥68".
            val priceText: String = if (TextUtils.equals(
                    paymentEntity.getPriceStr(),
                    paymentEntity.getShowPriceStr()
                )
            ) AppInitializer.getLocalizedString(30429) + " " + paymentEntity.getPriceStr() else paymentEntity.getShowPriceStr()


            if (paymentEntity.getIsShowDiscountRate()) {
                titleView.setVisibility(View.VISIBLE)
            } else {
                titleView.setVisibility(View.GONE)
            }

            // The discount text is set even when the view is gone, so it is already in place if
            // visibility changes.
            titleView.setText(paymentEntity.getDiscountRate())
            subtitleView.setText(priceText)

            // Every full bind starts unselected; only later actions mark the row.
            rootLayout.setSelected(false)
            this.amountView.setText(paymentEntity.getCurrencyCount().toString())

            ImageLoader.loadUrlPlain(iconView, paymentEntity.getIconUrl())
        }
    }

    companion object {
        /** The compact dialog lists the items in a row and leaves the chosen one to a tap. */
        var pendingAutoSelect = false
        /** Whether a bound item that matches the chosen one clicks itself. */
        var autoClickEnabled = true
        /**
         * The already-selected check comes first, so tapping the chosen row neither reaches
         * ClickGuard nor the listener. A null listener makes the click a no-op.
         */
        protected fun onItemClick(
            holder: ItemHolder,
            adapter: PaymentAdapter,
            data: RBDiamondSKUDetailEntity,
            view: View?
        ) {
            if (holder.rootLayout.isSelected()) {
                return
            }

            if (ClickGuard.check(view)) {
                return
            }

            val itemClickListener: Function3<in RBDiamondSKUDetailEntity, in ItemHolder?, in PaymentAdapter?, Unit>? =
                adapter.getItemClickListener()
            if (itemClickListener != null) {
                itemClickListener.invoke(data, holder, adapter)
            }
        }
    }
}
