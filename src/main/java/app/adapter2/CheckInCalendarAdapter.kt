/*
 * Styles each CheckInCalendarEntity as a calendar cell by comparing its day number with the day
 * taken from currentDate. onCreateViewHolder inflates layoutResId into a CalendarViewHolder, and
 * onBindViewHolder hands data[position] to bind, which picks a today, past or future style.
 * currentDate is adapter state read on every bind, so it must be set before cells are bound.
 */
package app.adapter2

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import adapter2.BaseListAdapter
import checkin.model.CheckInCalendarEntity
import app.config3.AppConfigs
import section.adapter.ItemViewHolder
import app.image.ImageLoader
import signin.SignInColors
import signin.SignInDrawables
import signin.SignInViewIds
import app.storage2.AppInitializer

class CheckInCalendarAdapter(
    context: Context, 
    resId: Int, 
    data: List<CheckInCalendarEntity>?
) :  BaseListAdapter<CheckInCalendarEntity, CheckInCalendarAdapter.CalendarViewHolder>(context, resId, data) {
    /**
     * Must hold a string whose characters from index 8 onward parse as an Int. It is exposed both
     * as a Java field and through setCurrentDate.
     */
    @JvmField var currentDate: String = ""

    fun setCurrentDate(date: String) {
        currentDate = date
    }

    companion object {

    }

    inner class CalendarViewHolder(itemView: View) :  ItemViewHolder(itemView) {
        val root        = itemView.findViewById<ConstraintLayout>(SignInViewIds.dayRoot)
        val dayLabel    = itemView.findViewById<TextView>(SignInViewIds.dayLabel)
        val dayNumber   = itemView.findViewById<TextView>(SignInViewIds.dayNumber)
        val icon        = itemView.findViewById<ImageView>(SignInViewIds.dayIcon)

        fun bind(checkInCalendarEntity: CheckInCalendarEntity) {
            // The label background depends on whether AppConfigs is right-to-left at bind time.
            val drawableId = if (AppConfigs.instance.isRtl) {
                run { SignInDrawables.dayLabelBgAlt  }
            } else {
                run { SignInDrawables.dayLabelBg  }
            }

            dayLabel.background = ContextCompat.getDrawable(context!!, drawableId)
            dayNumber.text = checkInCalendarEntity.day.toString()

            // Takes everything from index 8 on, so a ten-character value ending in "07" yields 7.
            // A shorter string throws StringIndexOutOfBoundsException, and non-digits there throw
            // NumberFormatException.
            val currentDay = currentDate.substring(8).toInt()

            // Today's cell is always shown and enabled, with white text on todayBg. Its icon is
            // always loaded by URL from rewardIcon, with no resource fallback; only the label text
            // depends on checkInState being 1.
            if (checkInCalendarEntity.day == currentDay) {
                dayLabel.isEnabled = true
                dayLabel.visibility = View.VISIBLE
                root.background = ContextCompat.getDrawable(context!!, SignInDrawables.todayBg)
                dayNumber.setTextColor(Color.WHITE)
                ImageLoader.loadUrl(icon!!, checkInCalendarEntity.rewardIcon!!)

                dayLabel.text = if (checkInCalendarEntity.checkInState == 1) {
                    run { AppInitializer.getLocalizedString(30993)  } 
                } else {
                    run { AppInitializer.getLocalizedString(30994)  }
                }
            } else if (checkInCalendarEntity.day < currentDay) {
                // Past day: the label is enabled only when checkInState is 1, and the icon falls
                // back to rewardIconResId when rewardIcon is null or empty.
                dayLabel!!.visibility = View.VISIBLE
                root.background = ContextCompat.getDrawable(context!!, SignInDrawables.pastDayBg)
                dayNumber.setTextColor(ContextCompat.getColor(context!!, SignInColors.dayNumberColor))

                if (checkInCalendarEntity.rewardIcon.isNullOrEmpty()) {
                    icon.setImageResource(checkInCalendarEntity.rewardIconResId)
                } else {
                    ImageLoader.loadUrl(icon!!, checkInCalendarEntity.rewardIcon!!)
                }

                if (checkInCalendarEntity.checkInState == 1) {
                    dayLabel.text = run { AppInitializer.getLocalizedString(30993)  }
                    dayLabel.isEnabled = true
                } else {
                    dayLabel.text = run { AppInitializer.getLocalizedString(30994)  }
                    dayLabel.isEnabled = false
                }
            } else if (checkInCalendarEntity.day > currentDay) {
                // Future day: the label is removed from layout, and its text and enabled state are
                // not set here.
                dayLabel!!.visibility = View.GONE
                dayNumber.setTextColor(ContextCompat.getColor(context!!, SignInColors.dayNumberColor))
                root.background = ContextCompat.getDrawable(context!!, SignInDrawables.futureDayBg)

                if (checkInCalendarEntity.rewardIcon.isNullOrEmpty()) {
                    icon.setImageResource(checkInCalendarEntity.rewardIconResId)
                } else {
                    ImageLoader.loadUrl(icon!!, checkInCalendarEntity.rewardIcon!!)
                }
            }
        }
    }

    /**
     * Ids are plain positions, so an item's id changes when the list is reordered or replaced.
     */
    override fun getItemId(position: Int): Long = position .toLong()

    override fun onBindViewHolder(holder: CalendarViewHolder, position: Int) {
        val item = data[position]
        holder.bind(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CalendarViewHolder {
        val itemView = inflateView(parent, layoutResId)
        return CalendarViewHolder(itemView)
    }

    /**
     * A null list leaves the current data in place.
     */
    fun updateData(list: List<CheckInCalendarEntity>?) {
        list ?: return
        data = list
    }
}
