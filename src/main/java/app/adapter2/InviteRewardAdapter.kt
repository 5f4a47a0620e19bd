/*
 * Renders invite reward details as rows of user name, ID label and reward points.
 * onCreateViewHolder inflates layoutResId into an InviteRewardViewHolder, and onBindViewHolder
 * feeds it data[position]. bind reads AppConfigs.isRtl each time it runs, so rows bound before a
 * direction change keep the old order until they are rebound.
 */
package app.adapter2

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import adapter2.BaseListAdapter
import app.config3.AppConfigs
import section.adapter.ItemViewHolder
import reward.InviteRewardDetail
import signin.SignInViewIds
import app.storage2.AppInitializer

class InviteRewardAdapter(
    context: Context, 
    resId: Int, 
    data: List<InviteRewardDetail>?
) : BaseListAdapter<InviteRewardDetail, InviteRewardAdapter.InviteRewardViewHolder>(context, resId, data) {

    inner class InviteRewardViewHolder(itemView: View) : ItemViewHolder(itemView) {
        val titleView: TextView  = itemView.findViewById(SignInViewIds.inviteName)
        val labelView: TextView  = itemView.findViewById(SignInViewIds.inviteLabel)
        val rewardView: TextView = itemView.findViewById(SignInViewIds.inviteReward)

        fun bind(inviteRewardDetail: InviteRewardDetail) {
            // Right-to-left flips the order: then the label reads "userId:label", otherwise
            // "label:userId".
            labelView.text = if (AppConfigs.instance.isRtl) {
                // Appending the Char ':' adds a single colon with no spaces, so both orders join
                // the two parts directly around it.
                run { StringBuilder().append(inviteRewardDetail.getUserId()).append(':').append(AppInitializer.getLocalizedString(30762))  }
                    .toString()
            } else {
                run { StringBuilder().append(AppInitializer.getLocalizedString(30762)).append(':').append(inviteRewardDetail.getUserId())  }
                    .toString()
            }

            titleView.text  = inviteRewardDetail.getUsername()
            // Points and localized string 60551 are joined by one space, so a point value of 50
            // gives "50 " followed by that string.
            rewardView.text = "${inviteRewardDetail.getRewardPoint()} ${AppInitializer.getLocalizedString(60551)}"
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InviteRewardViewHolder {
        val itemView = inflateView(parent, layoutResId)
        return InviteRewardViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: InviteRewardViewHolder, position: Int) {
        val item = data[position]
        holder.bind(item)
    }

}
