/*
 * List adapter that shows login entries as an icon, a name and a labelled value, and passes row
 * clicks to one listener by position. A row with device info gets the device icon and a device
 * name. Any other row gets the app icon and an app name. Names go through EmailMasker.maskEmail.
 * setItems keeps the caller's list by reference and sends no change notification.
 */
package app.ui.list

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.config3.AppConfigs
import app.image.EmailMasker
import app.storage2.AppInitializer
import account.bean.ThirdLoginInfo
import res.DrawableRes
import res.LayoutIds
import res.ResourceIds
import section.adapter.InflatingAdapter
import section.adapter.ItemViewHolder

class ThirdLoginAdapter : InflatingAdapter<ThirdLoginAdapter.ThirdLoginViewHolder?>() {
    private var items: List<ThirdLoginInfo?>? = ArrayList()
    private var clickListener: OnItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThirdLoginViewHolder {
        return ThirdLoginViewHolder(inflateView(parent, LayoutIds.thirdLoginItem))
    }

    override fun onBindViewHolder(holder: ThirdLoginViewHolder, position: Int) {
        holder.bind(items?.get(position))
        holder.itemView.setOnClickListener(ItemClickListener(position))
    }

    override fun getItemCount(): Int {
        // A null list counts as empty, so passing null to setItems shows no rows.
        return items?.size ?: 0
    }

    fun setItems(items: List<ThirdLoginInfo?>?) {
        // Stores the reference, not a copy, so the caller's later changes to that list appear at
        // the next bind.
        this.items = items
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        this.clickListener = listener
    }

    inner class ThirdLoginViewHolder(itemView: View) : ItemViewHolder(itemView) {
        private val iconView: ImageView = itemView.findViewById<ImageView>(ResourceIds.loginIcon)
        private val nameView: TextView = itemView.findViewById<TextView>(ResourceIds.loginName)
        private val valueView: TextView = itemView.findViewById<TextView>(ResourceIds.loginValue)

        fun bind(thirdLoginInfo: ThirdLoginInfo?) {
            // The right-to-left flag only swaps the order of value and label. A null item puts the text
            // "null" in the value.
            valueView.text =
                (if (AppConfigs.getInstance().isRtl)
                    thirdLoginInfo?.displayValue() + ":" + AppInitializer.instance.getLocalizedString(30762)
                else
                    AppInitializer.instance.getLocalizedString(30762) + ":" + thirdLoginInfo?.displayValue())


            // Device info takes priority. The app branch runs only when there is none, which also
            // happens when the item itself is null.
            val dev = thirdLoginInfo?.deviceInfo()
            if (dev == null) {
                iconView.setImageResource(DrawableRes.appLoginIcon)
                val taInfo = thirdLoginInfo?.appInfo()
                // Uses the app version if it is non-empty, otherwise the package name. With a null
                // item, both are null.
                nameView.text = EmailMasker.maskEmail(
                    if (TextUtils.isEmpty(taInfo?.version)) taInfo?.packageName else taInfo?.version
                )
            } else {
                iconView.setImageResource(DrawableRes.deviceLoginIcon)
                // Prefers the OS version and falls back to the manufacturer, which must be
                // non-null when the OS version is null, or the !! throws.
                nameView.text = EmailMasker.maskEmail(
                    if (dev.osVersion != null) dev.osVersion else dev.manufacturer!!
                )
            }
        }
    }

    inner class ItemClickListener internal constructor(private val position: Int) : View.OnClickListener {
        override fun onClick(v: View) {
            // No registered listener means the click is ignored. The listener is looked up at
            // click time.
            if (clickListener != null) {
                clickListener!!.onItemClick(v, this.position)
            }
        }
    }
}
