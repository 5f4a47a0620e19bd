/*
 * Binds task rows showing an icon, a progress title, a reward badge and an action button styled
 * from rewardStatus. The full onBindViewHolder binds a row and attaches an ItemClickHandler for
 * that position to the button. The payload overload applies partial updates keyed by localized
 * strings 31005 and 31004, and falls back to the full bind when no payloads arrive. timeStr is
 * adapter state that the 31005 branch writes as button text, so it must hold the wanted text
 * before that payload is sent.
 */
package app.adapter2

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import adapter2.BaseListAdapter
import checkin.model.TaskInfoEntity
import section.adapter.ItemViewHolder
import app.image.ImageLoader
import signin.SignInColors
import signin.SignInDrawables
import signin.SignInViewIds
import app.storage2.AppInitializer

class TaskAdapter(
    context: Context, 
    resId: Int, 
    data: List<TaskInfoEntity>?
) : BaseListAdapter<TaskInfoEntity, TaskAdapter.TaskViewHolder>(context, resId, data) {

    var timeStr = ""

    companion object {}

    inner class TaskViewHolder(itemView: View) : ItemViewHolder(itemView) {
        val iconView    = itemView.findViewById<ImageView>(SignInViewIds.taskIcon)
        val titleView   = itemView.findViewById<TextView>(SignInViewIds.taskTitle)
        val badgeView   = itemView.findViewById<ImageView>(SignInViewIds.taskRewardIcon)
        val descView    = itemView.findViewById<TextView>(SignInViewIds.taskRewardName)
        val actionButton = itemView.findViewById<TextView>(SignInViewIds.taskAction)

        fun bind(taskInfo: TaskInfoEntity) {
            // Only task types 0 through 9 stay visible; any other type sets the row GONE, while
            // the rest of bind still runs.
            val v = intArrayOf(0, 1, 2, 3, 4, 5, 6, 7, 8, 9)

            itemView.visibility = if (v.contains(taskInfo.taskType)) {
                run { View.VISIBLE  } 
            } else {
                run { View.GONE  }
            }

            // Statuses 0, 1 and 2 each set the enabled state, text, colour and background. Any
            // other value leaves the button as an earlier bind left it.
            if (taskInfo.rewardStatus == 0) {
                actionButton.isEnabled = true
                actionButton.text = run { AppInitializer.getLocalizedString(30999)  }
                actionButton.setTextColor(ContextCompat.getColor(context!!, SignInColors.actionTextColor))
                actionButton.background = ContextCompat.getDrawable(context!!, SignInDrawables.actionNormalBg)
            } else if (taskInfo.rewardStatus == 1) {
                actionButton.isEnabled = true
                actionButton.text = run { AppInitializer.getLocalizedString(30997)  }
                actionButton.setTextColor(Color.WHITE)
                actionButton.background = ContextCompat.getDrawable(context!!, SignInDrawables.actionActiveBg)
            } else if (taskInfo.rewardStatus == 2) {
                actionButton.isEnabled = false
                actionButton.text = run { AppInitializer.getLocalizedString(30998)  }
                actionButton.setTextColor(ContextCompat.getColor(context!!, SignInColors.actionDisabledTextColor))
                actionButton.background = ContextCompat.getDrawable(context!!, SignInDrawables.actionDisabledBg)
            }

            if (taskInfo.taskIcon.isNullOrEmpty()) {
                iconView.setImageResource(taskInfo.taskIconResId)
            } else {
                ImageLoader.loadUrl(iconView!!, taskInfo.taskIcon)
            }

            // Shows progress after the name, e.g. name "Watch" with 2 of 5 done gives
            // "Watch(2/5)".
            titleView.text = "${taskInfo.taskName}(${taskInfo.taskNowCompleteNum}/${taskInfo.taskNeedCompleteNum})"

            if (taskInfo.taskRewardIcon.isNullOrEmpty()) {
                badgeView.setImageResource(taskInfo.taskRewardIconResId)
            } else {
                ImageLoader.loadUrl(badgeView!!, taskInfo.taskRewardIcon)
            }
            descView.text = taskInfo.taskRewardName
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TaskViewHolder {
        val itemView = inflateView(parent, layoutResId)
        return TaskViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: TaskViewHolder, position: Int) {
        val item = data[position]
        holder.bind(item)

        // A new listener is created on every full bind, so the click is tied to the position just
        // bound.
        val l = ItemClickHandler(position)
        holder.actionButton.setOnClickListener(l)
    }

    /**
     * Each payload is matched by equality against the localized strings, so only exact matches act
     * and other payloads are ignored.
     */
    override fun onBindViewHolder(holder: TaskViewHolder, position: Int, payloads: List<Any>) {
        val item = data[position]

        if (payloads.isNotEmpty()) {
            payloads.forEach {
                when (it) {
                    run { AppInitializer.getLocalizedString(31005)  } -> {
                        // Disables the button and shows timeStr in the disabled colours, leaving
                        // the icon, title and click listener untouched.
                        holder.actionButton.isEnabled = false
                        holder.actionButton.text = timeStr
                        holder.actionButton.setTextColor(ContextCompat.getColor(context!!, SignInColors.actionDisabledTextColor))
                        holder.actionButton.background = ContextCompat.getDrawable(context!!, SignInDrawables.actionDisabledBg)
                    }
                    run { AppInitializer.getLocalizedString(31004)  } -> {
                        // Refreshes only the progress title, in the same format as bind.
                        holder.titleView.text = "${item.taskName}(${item.taskNowCompleteNum}/${item.taskNeedCompleteNum})"
                    }
                }
            }
        } else {
            // No payloads means a full rebind, including a fresh click listener.
            onBindViewHolder(holder, position)
        }
    }

}
