/*
 * Shows continuous-sign rewards as rows: onCreateViewHolder inflates layoutResId into an
 * ExtraBonusViewHolder, and onBindViewHolder passes data[position] to bind, which writes the day
 * count, reward name and icon.
 */
package app.adapter2

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import adapter2.BaseListAdapter
import checkin.model.ContinuousSignRewardInfoEntity
import section.adapter.ItemViewHolder
import app.image.ImageLoader
import signin.SignInViewIds

class ExtraBonusAdapter(
    context: Context, 
    resId: Int, 
    data: List<ContinuousSignRewardInfoEntity>?
) : BaseListAdapter<ContinuousSignRewardInfoEntity, ExtraBonusAdapter.ExtraBonusViewHolder>(context, resId, data) {

    /**
     * Nested rather than inner, because bind reads only its entity and needs no adapter state.
     */
    class ExtraBonusViewHolder(itemView: View) : ItemViewHolder(itemView) {
        val amountView  = itemView.findViewById<TextView>(SignInViewIds.bonusDays)
        val iconView    = itemView.findViewById<ImageView>(SignInViewIds.bonusIcon)
        val titleView   = itemView.findViewById<TextView>(SignInViewIds.bonusName)

        fun bind(extraBonusEntity: ContinuousSignRewardInfoEntity) {
            amountView.text = extraBonusEntity.continuousSignDays.toString()
            titleView.text  = extraBonusEntity.rewardName

            // A null or empty rewardIcon falls back to the bundled rewardIconResId; otherwise the
            // image is fetched by URL through ImageLoader.
            if (extraBonusEntity.rewardIcon.isNullOrEmpty()) {
                iconView.setImageResource(extraBonusEntity.rewardIconResId)
            } else {
                ImageLoader.loadUrl(iconView!!, extraBonusEntity.rewardIcon)
            }
        }
    }

    override fun onBindViewHolder(holder: ExtraBonusViewHolder, position: Int) {
        val item = data[position]
        holder.bind(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ExtraBonusViewHolder {
        val itemView = inflateView(parent, layoutResId)
        return ExtraBonusViewHolder(itemView)
    }

    /**
     * The parameter shadows the property, hence this.data; passing null keeps the current list.
     */
    fun updateData(data: List<ContinuousSignRewardInfoEntity>?) {
        data ?: return
        this.data = data
    }    
}
