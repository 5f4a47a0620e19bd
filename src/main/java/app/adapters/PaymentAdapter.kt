/*
 * Binds purchase options to rows and marks the chosen row through the selected state of its check
 * and amount views. Binding resets both views, and then clicks a row programmatically when it
 * matches selectedItem. A one-time click also fires for the base adapter's pendingPosition while
 * isEnabled is set. Every selection, whether from a tap or one of these programmatic clicks, goes
 * through handleItemClick, which marks the row and reports it to onItemClick.
 */
package app.adapters

import adapter.BaseAdapter
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.config.ViewIds
import app.storage2.AppInitializer
import click.ClickGuard
import app.gardarix.entity.RBVipSKUDetailEntity
import section.adapter.ItemViewHolder

class PaymentAdapter(context: Context, layoutId: Int, data: MutableList<RBVipSKUDetailEntity>) :
    BaseAdapter<RBVipSKUDetailEntity, PaymentAdapter.PaymentHolder>(context, layoutId, data) {

    var selectedItem: RBVipSKUDetailEntity? = null
    var onItemClick: ((RBVipSKUDetailEntity, PaymentHolder, PaymentAdapter) -> Unit)? = null

    init {
        this.context = context
        this.layoutResId = layoutId
        this.data = data
    }

    override fun onBindViewHolder(holder: PaymentHolder, position: Int) {
        val entry = data[position]
        // The pending row is clicked once after binding, and isEnabled is then cleared so that
        // later binds of the same position do not click it again.
        if (isEnabled && position == pendingPosition) {
            bindItem(holder, position, entry)
            holder.itemView.performClick()
            isEnabled = false
        } else {
            bindItem(holder, position, entry)
        }
    }

    private fun bindItem(holder: PaymentHolder, position: Int, data: RBVipSKUDetailEntity) {
        holder.bind(position, data, selectedItem)
        holder.itemView.setOnClickListener { view -> handleItemClick(holder, data, view) }
        // TextUtils.equals treats two nulls as equal, so with no selectedItem only entries whose
        // backendProductId is also null match.
        if (TextUtils.equals(selectedItem?.backendProductId, data.backendProductId) &&
            !holder.checkView.isSelected
        ) {
            // Runs the same listener as a user tap, so the callback fires for the restored
            // selection as well.
            holder.itemView.performClick()
        }
    }

    private fun handleItemClick(holder: PaymentHolder, data: RBVipSKUDetailEntity, view: View) {
        // An already selected row ignores further taps, which keeps onItemClick from firing twice
        // for the same row.
        if (holder.checkView.isSelected) return
        if (ClickGuard.isFastClick(view)) return
        holder.checkView.isSelected = true
        holder.amountView.isSelected = true
        // The holder and adapter are passed along with the entry, so the handler can change other
        // rows or selectedItem.
        onItemClick?.invoke(data, holder, this)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PaymentHolder {
        return PaymentHolder(inflateView(parent, layoutResId))
    }

    class PaymentHolder(itemView: View) : ItemViewHolder(itemView) {
        private val titleView = itemView.findViewById<TextView>(ViewIds.paymentTitle)
        private val subtitleView = itemView.findViewById<TextView>(ViewIds.paymentSubtitle)
        val amountView = itemView.findViewById<TextView>(ViewIds.paymentAmount)
        private val detailView = itemView.findViewById<TextView>(ViewIds.paymentDetail)
        val checkView = itemView.findViewById<TextView>(ViewIds.paymentCheck)

        fun bind(position: Int, paymentEntity: RBVipSKUDetailEntity, selectedItemData: RBVipSKUDetailEntity?) {
            titleView!!.visibility = if (paymentEntity.showDiscountRate) View.VISIBLE else View.GONE
            titleView.text = paymentEntity.discount
            subtitleView.text = paymentEntity.vipTime
            // The amount text is a localized prefix, then one space, then the price string.
            amountView.text = AppInitializer.getLocalizedString(30429) + " " + paymentEntity.vipNewPriceStr
            detailView.text = paymentEntity.vipName
            // Recycled rows must not keep the selection of their previous item; bindItem restores
            // it when the product matches.
            checkView.isSelected = false
            amountView.isSelected = false
        }
    }
}
