package adapters

import adapter.BaseListAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapters.PaymentAdapter
import app.config.LayoutIds
import app.config.ViewIds
import app.gardarix.entity.VipSkuDetailEntity
import app.gardarix.entity.VipSkuGroupEntity
import app.image.ImageLoader
import app.storage2.AppInitializer
import section.adapter.ItemViewHolder
import section.adapter.SectionAdapter.Item

/**
 * The VIP card's pay channels as sections: view types 0 header (a tap folds its plans), 1 the
 * channel's plans, 2 gap, 4 retry, 5 error. One plan is selected across all sections; the
 * sections, the shown ones and the folded ones can be saved and restored per country.
 */
class SectionPaymentAdapter : BaseListAdapter<VipSkuGroupEntity, ItemViewHolder>() {
    private var onPaymentClick: ((VipSkuDetailEntity, PaymentAdapter.PaymentHolder, PaymentAdapter) -> Unit)? = null
    private var selectedPayment: VipSkuDetailEntity? = null
    private var selectedHolder: PaymentAdapter.PaymentHolder? = null

    fun setOnPaymentClick(onClick: (VipSkuDetailEntity, PaymentAdapter.PaymentHolder, PaymentAdapter) -> Unit) {
        onPaymentClick = onClick
    }

    fun setSections(sections: List<Item<VipSkuGroupEntity>>) = setItems(sections)

    fun setSelectedPayment(payment: VipSkuDetailEntity?) {
        selectedPayment = payment
    }

    fun selectPayment(data: VipSkuDetailEntity, holder: PaymentAdapter.PaymentHolder, adapter: PaymentAdapter) {
        selectedPayment = data
        adapter.selectedItem = data
        if (selectedHolder !== holder) {
            selectedHolder?.checkView?.isSelected = false
            selectedHolder?.amountView?.isSelected = false
        }
        selectedHolder = holder
    }

    fun getSections(): List<Item<VipSkuGroupEntity>> = allItems.toList()

    fun getExtraSections(): List<Item<VipSkuGroupEntity>> = visibleItems.toList()

    fun getSectionState(): Map<Int, Item<VipSkuGroupEntity>> = removedItems.toMap()

    fun restoreSections(
        sections: List<Item<VipSkuGroupEntity>>,
        payment: VipSkuDetailEntity?,
        extraSections: List<Item<VipSkuGroupEntity>>,
        sectionState: Map<Int, Item<VipSkuGroupEntity>>
    ) {
        setItems(sections)
        selectedPayment = payment
        visibleItems.clear()
        visibleItems.addAll(extraSections)
        removedItems.clear()
        removedItems.putAll(sectionState)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val layout = when (viewType) {
            0 -> LayoutIds.A
            1 -> LayoutIds.K
            2 -> LayoutIds.v
            4 -> LayoutIds.w
            5 -> LayoutIds.m
            else -> throw IllegalStateException()
        }
        val view = LayoutInflater.from(parent.context).inflate(layout, parent, false)
        return when (viewType) {
            0 -> HeaderHolder(view)
            1 -> PlansHolder(view)
            else -> ItemViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = visibleItems[position]
        when (holder.itemViewType) {
            0 -> (holder as HeaderHolder).bind(item)
            1 -> (holder as PlansHolder).bind(item.data.paymentList, selectedPayment, onPaymentClick)
            4 -> holder.itemView.findViewById<TextView>(ViewIds.m1).text = AppInitializer.getLocalizedString(60212)
            5 -> holder.itemView.findViewById<TextView>(ViewIds.q2).text = AppInitializer.getLocalizedString(60213)
        }
    }

    inner class HeaderHolder(itemView: View) : ItemViewHolder(itemView) {
        private val icon: ImageView = itemView.findViewById(ViewIds.s1)
        private val checkIcon: ImageView = itemView.findViewById(ViewIds.t2)
        private val label: TextView = itemView.findViewById(ViewIds.Z)

        fun bind(item: Item<VipSkuGroupEntity>) {
            label.text = item.data.payColumnName
            ImageLoader.loadUrlPlain(icon, item.data.payIconUrl)
            checkIcon.isSelected = isCollapsed(item)
            itemView.setOnClickListener {
                if (isCollapsed(item)) {
                    checkIcon.isSelected = false
                    expandItem(item)
                } else {
                    checkIcon.isSelected = true
                    collapseItem(item)
                }
            }
        }
    }

    class PlansHolder(itemView: View) : ItemViewHolder(itemView) {
        private val plans: RecyclerView = itemView.findViewById(ViewIds.X0)

        fun bind(
            payments: List<VipSkuDetailEntity>,
            selected: VipSkuDetailEntity?,
            onClick: ((VipSkuDetailEntity, PaymentAdapter.PaymentHolder, PaymentAdapter) -> Unit)?
        ) {
            val adapter = PaymentAdapter(itemView.context, LayoutIds.itemPayment, payments.toMutableList())
            adapter.selectedItem = selected
            adapter.onItemClick = onClick
            plans.layoutManager = LinearLayoutManager(itemView.context)
            plans.adapter = adapter
        }
    }
}
