/*
 * Shows one group's purchasable entries as selectable cards and reports taps upward.
 * onBindViewHolder fills each BonusViewHolder through bindItem, which also installs the click
 * handler. That handler marks the card selected, then calls the group listener from
 * setClickListener and then the entity's own onTap. When the base adapter is enabled and has a
 * pending position, the matching item clicks itself once while binding, which restores a selection
 * after the adapter is rebuilt. Every bind clears the selected state, so a card stays selected
 * only until it is bound again.
 */
package app.signin.adapter

import adapter.BaseAdapter
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.config.ViewIds
import app.storage2.AppInitializer
import app.gardarix.entity.VipSkuDetailEntity
import section.adapter.ItemViewHolder

class ExtraBonusAdapter(context: Context, layoutId: Int, data: List<VipSkuDetailEntity>) :
    BaseAdapter<VipSkuDetailEntity, ExtraBonusAdapter.BonusViewHolder>(context, layoutId, data) {
    /**
     * Receives (groupPosition, position); stays null until setClickListener is called, so taps
     * before that only reach the entity's onTap.
     */
    private var onItemClick: ((groupPosition: Int,position:Int) -> Unit)? = null
    /**
     * Passed back as the first callback argument; it is 0 unless setClickListener supplies another
     * value.
     */
    private var groupPosition =0

    // hand the constructor values to the base adapter
    init {
        setContext(context)
        setLayoutId(layoutId)
        setData(data)
    }

    fun setClickListener(groupPosition:Int,onclick: ((Int, Int) -> Unit)) {
        onItemClick = onclick
        this.groupPosition = groupPosition
    }

    fun bindItem(holder: BonusViewHolder, position: Int, data: VipSkuDetailEntity) {
        // bind data
        holder.bind(position, data)

        // click callback
        holder.itemView.setOnClickListener {
            // A tap on a card that is already selected does nothing; the card only becomes
            // tappable again after a rebind resets the flag.
            if (!holder.checkMark.isSelected) {
                holder.checkMark.isSelected = true
                holder.tvAmount.isSelected = true
                onItemClick?.invoke(groupPosition ,position)
                data.getOnTap()?.invoke(position,data)
            }
        }
    }

    class BonusViewHolder(itemView: View) : ItemViewHolder(itemView) {
        val tvBadge: TextView = itemView.findViewById(ViewIds.tvBadge)
        val tvDescription: TextView = itemView.findViewById(ViewIds.tvDescription)
        val tvAmount: TextView = itemView.findViewById(ViewIds.tvAmount)
        val tvStatus: TextView = itemView.findViewById(ViewIds.tvStatus)
        val checkMark: TextView = itemView.findViewById(ViewIds.checkMark)

        fun bind(position: Int,  paymentEntity: VipSkuDetailEntity) {
            // Badge
            tvBadge.visibility = if (paymentEntity.getShowDiscountRate()) View.VISIBLE else View.GONE
            tvBadge.text = paymentEntity.getDiscount()
            tvDescription.text = paymentEntity.getVipTime()
            // E.g. a localized label "L" and a price string "9.99" give the amount text "L 9.99".
            val priceString =
                AppInitializer.getLocalizedString(30429) + " " + paymentEntity.getVipNewPriceStr()
            tvAmount.text = priceString
            tvStatus.text = paymentEntity.getVipName()
            // Clearing both flags on bind is how a card gets deselected: SignInAdapter notifies
            // this position and the rebind undoes the selection.
            checkMark.isSelected = false // Reset state
            tvAmount.isSelected = false
        }
    }

    override fun onBindViewHolder(holder: BonusViewHolder, position: Int) {
        val data = getData()[position]

        if(isEnabled() && position == getPendingPosition()) {
            // bind first so the click acts on fresh data
            bindItem(holder, position, data)
            // Simulate click
            holder.itemView.performClick()
            // Disabled right after the replayed click so later binds of the same position don't
            // fire it again.
            setEnabled(false) // reset

        } else {
            // Normal bind
            bindItem(holder, position, data)
        }
    }

    // onCreateViewHolder --- inflate view (must be overridden)
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BonusViewHolder {
        val view = inflateView(parent, getLayoutResId())
        return BonusViewHolder(view)
    }
}

/**
 * Private readers for the entity properties used by the binding above.
 */
private fun VipSkuDetailEntity.getOnTap() = onTap
private fun VipSkuDetailEntity.getShowDiscountRate() = showDiscountRate
private fun VipSkuDetailEntity.getDiscount() = discount
private fun VipSkuDetailEntity.getVipTime() = vipTime
private fun VipSkuDetailEntity.getVipNewPriceStr() = vipNewPriceStr
private fun VipSkuDetailEntity.getVipName() = vipName
