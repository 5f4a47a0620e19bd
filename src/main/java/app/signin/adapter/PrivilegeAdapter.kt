/*
 * Fills a list of privilege rows, one per VipPrivilegeEntity, each with an icon, a title and a
 * description. onCreateViewHolder inflates the configured layout, and PrivilegeViewHolder looks up
 * the three views once. onBindViewHolder then copies the entity at that position into them.
 */
package app.signin.adapter

import adapter.BaseAdapter
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.config.ViewIds
import app.gardarix.entity.VipPrivilegeEntity
import app.gardarix.entity.getImg
import app.gardarix.entity.getTextDes
import app.gardarix.entity.getTextLabel
import section.adapter.ItemViewHolder

/**
 * 功能特权独立适配器
 */
class PrivilegeAdapter(context: Context,
                       layoutId: Int,
                       data: MutableList<VipPrivilegeEntity>) :
    BaseAdapter<VipPrivilegeEntity, PrivilegeAdapter.PrivilegeViewHolder>(context, layoutId, data) {

    // hand the constructor values to the base adapter
    init {
        // The layout id and data are stored in the base adapter, where getLayoutResId and getData
        // read them back.
        setContext(context)
        setLayoutId(layoutId)
        setData(data)
    }

    override fun onBindViewHolder(holder: PrivilegeViewHolder, position: Int) {
        // The position indexes straight into the base adapter's data list.
        holder.bind(getData()[position])
    }

    /**
     * Create ViewHolder (use common inflateView)
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): PrivilegeViewHolder {
        val view = inflateView(parent, getLayoutResId())
        return PrivilegeViewHolder(view)
    }

    /**
     * 功能特权ViewHolder
     */
    class PrivilegeViewHolder(itemView: View) : ItemViewHolder(itemView) {

        /**
         * The views are looked up once per holder and reused across rebinds.
         */
        val icon: ImageView = itemView.findViewById(ViewIds.ivPrivilegeIcon)
        val titleText: TextView = itemView.findViewById(ViewIds.tvPrivilegeTitle)
        val subtitleText: TextView = itemView.findViewById(ViewIds.tvPrivilegeDes)

        /**
         * All three views are set on every bind, so a recycled row never keeps another entity's
         * content.
         */
        fun bind(privilegesEntity: VipPrivilegeEntity) {
            icon.setImageResource(privilegesEntity.getImg())
            titleText.setText(privilegesEntity.getTextLabel())
            subtitleText.setText(privilegesEntity.getTextDes())
        }

    }
}
