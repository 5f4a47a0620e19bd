/*
 * Lists diamond purchase options and tracks which one is chosen. checkedPosition marks the chosen
 * row and starts at -1 for none. A row click marks the row selected, records it, and calls the
 * group listener and then the item's own onTap. A pending row can be clicked automatically once on
 * its first bind, and a partial rebind with an Int payload clears one row's selection. The
 * companion flags are shared by every instance.
 */
package payment.ui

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
import click.ClickGuard
import section.adapter.ItemViewHolder

class PaymentAdapter(
    context: Context,
    layoutId: Int,
    paymentItems: List<RBDiamondSKUDetailEntity>
) : BaseAdapter<RBDiamondSKUDetailEntity, PaymentAdapter.PaymentViewHolder>(
    context,
    layoutId,
    paymentItems
) {
    var onSelectListener: Function2<Int, Int, Unit>? = null
        private set
    private var groupPosition = 0
    private var checkedPosition = 0

    init {
        setContext(context)
        // The layout id is kept through setSelectedPosition and read back by onCreateViewHolder as
        // the layout to inflate, so the two calls must stay paired.
        setSelectedPosition(layoutId)
        setData(paymentItems)
        // -1 matches no row, so nothing binds as selected until a click or auto-select records a
        // position.
        checkedPosition = -1
    }

    /**
     * groupPosition is passed back as the listener's first argument, and the clicked position as
     * its second.
     */
    fun setOnSelectListener(groupPosition: Int, onclick: Function2<Int, Int, Unit>) {
        onSelectListener = onclick
        this.groupPosition = groupPosition
    }

    private fun bindDiamond(
        paymentViewHolder: PaymentViewHolder,
        position: Int,
        diamond: RBDiamondSKUDetailEntity
    ) {
        // The click listener is set again on every bind and captures this position and item,
        // replacing any earlier one on a recycled view.
        paymentViewHolder.bind(position, checkedPosition, diamond)
        paymentViewHolder.itemView.setOnClickListener { view ->
            // With autoSelect on, an already selected item ignores further clicks
            if (paymentViewHolder.itemLayout.isSelected() && autoSelect) {
                return@setOnClickListener
            }
            // Skip throttled clicks
            if (ClickGuard.isThrottled(view)) {
                return@setOnClickListener
            }
            // Set selected
            paymentViewHolder.itemLayout.setSelected(true)
            // Only the stored index changes here; other rows keep their selected state until they
            // are rebound or cleared by a payload bind.
            updateCheckedPosition(position)

            // invoke listener
            onSelectListener?.invoke(groupPosition, position)

            // invoke diamond.onTap if non-null
            val onTap = diamond.getOnTap()
            if (onTap != null) {
                onTap.invoke(position, diamond)
            }
        }
    }

    override fun onBindViewHolder(
        holder: PaymentViewHolder,
        position: Int
    ) {
        val diamond = getData().get(position)
        // The pending row is handled only once, because setEnabled(false) stops later binds from
        // repeating it.
        if (isEnabled() && position == getPendingPosition()) {
            bindDiamond(holder, position, diamond)
            if (autoSelect) {
                updateCheckedPosition(position)
                // bindDiamond has already attached the listener, so this runs the full click path;
                // it stops early only if this row was already the checked one when bound.
                holder.itemView.performClick()
            }
            setEnabled(false)
        } else {
            bindDiamond(holder, position, diamond)
        }
    }

    override fun onBindViewHolder(
        holder: PaymentViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Only the first payload is read. An Int equal to this position deselects the row, and any
        // other payload leaves the row as it is without a full bind.
        if (payloads.size > 0) {
            val payload = payloads.get(0)
            if (payload is Int) {
                if (position == payload) {
                    holder.itemLayout.setSelected(false)
                }
            }
        } else {
            // An empty payload list falls back to the superclass bind.
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): PaymentViewHolder {
        val view = inflateView(parent, getSelectedPosition())
        return PaymentViewHolder(view)
    }

    fun updateCheckedPosition(newPosition: Int) {
        checkedPosition = newPosition
    }

    /**
     * Resets to the -1 no-selection value; rows already drawn keep their look until they are
     * rebound.
     */
    fun clearSelectedPosition() {
        checkedPosition = -1
    }

    class PaymentViewHolder(itemView: View) : ItemViewHolder(itemView) {
        private val amountText: TextView
        private val iconImage: ImageView
        val itemLayout: ConstraintLayout
        private val subtitleText: TextView
        private val titleText: TextView

        init {
            titleText = itemView.findViewById(ViewIds.discountText)
            subtitleText = itemView.findViewById(ViewIds.priceText)
            iconImage = itemView.findViewById(ViewIds.diamondIcon)
            amountText = itemView.findViewById(ViewIds.countText)
            itemLayout = itemView.findViewById(ViewIds.skuLayout)
        }

        fun bind(position: Int, selectedPosition: Int, paymentEntity: RBDiamondSKUDetailEntity) {
            val priceStr = paymentEntity.getPriceStr()
            val showPriceStr = paymentEntity.getShowPriceStr()
            // When both strings are equal, a localized prefix and a space go before priceStr;
            // otherwise showPriceStr is shown alone. TextUtils.equals also treats two nulls as
            // equal.
            val priceText = if (TextUtils.equals(priceStr, showPriceStr)) (AppInitializer.getLocalizedString(
                30429
            ) + " " + paymentEntity.getPriceStr()) else paymentEntity.getShowPriceStr()

            val showDiscountRate = paymentEntity.isShowDiscountRate()
            var discountVisibility = View.VISIBLE
            // GONE rather than INVISIBLE, so a hidden discount takes no space; its text is still
            // set below.
            if (!showDiscountRate) {
                discountVisibility = View.GONE
            }
            titleText.setVisibility(discountVisibility)
            titleText.setText(paymentEntity.getDiscountRate())
            subtitleText.setText(priceText)

            // Example: a checkedPosition of 2 marks only the row at position 2, and -1 marks none.
            val selected = position == selectedPosition
            itemLayout.setSelected(selected)
            amountText.setText(paymentEntity.getCurrencyCount().toString())

            val imageLoader = ImageLoader
            val iconUrl = paymentEntity.getIconUrl()
            imageLoader.loadUrlPlain(iconImage, iconUrl)
        }
    }

    companion object {
        /**
         * Both flags live in the companion, so changing one affects every PaymentAdapter at once.
         */
        @JvmStatic
        var autoSelect: Boolean = true

        @JvmStatic
        var skipCheck: Boolean = false

        val isAutoSelect: Boolean get() = autoSelect
        val isSkipCheck: Boolean get() = skipCheck

        /** Diamond lists select the saved item by themselves. */
        fun setDiamondMode(enabled: Boolean) { autoSelect = enabled }

        /** Coin lists run in one row. */
        fun setCoinMode(enabled: Boolean) { skipCheck = enabled }
    }
}
