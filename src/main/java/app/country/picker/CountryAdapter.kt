/*
 * Shows a list of Country entries in a RecyclerView as single-choice rows, each with a flag and a
 * name, and a radio button that appears only on the checked row. The selection lives in each
 * Country's isChecked flag rather than in the adapter. getSelectedPosition scans those flags, and
 * a row tap rewrites them and redraws every row.
 */
package app.country.picker

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.country.Country
import resources.LayoutIds
import resources.ViewIds

class CountryAdapter(countryList: List<Country>) :
    RecyclerView.Adapter<CountryAdapter.CountryViewHolder>() {

    /**
     * Last index seen checked; if no entry is checked, getSelectedPosition returns this old value,
     * which is 0 at first.
     */
    private var checkedPosition = 0

    /**
     * JvmName stops this getter from clashing on the JVM with the getSelectedPosition() function.
     */
    val selectedPosition: Int
        @JvmName("selectedPositionValue") get() = getSelectedPosition()
    private var countryList: List<Country>? = null

    inner class CountryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val flagImage = itemView.findViewById<ImageView>(ViewIds.F0)
        val nameText = itemView.findViewById<TextView>(ViewIds.d)
        val countryRadioBtn = itemView.findViewById<RadioButton>(ViewIds.F2)
    }

    init {
        this.countryList = countryList
    }


    /**
     * The scan has no early exit, so with rows 2 and 5 both checked it returns 5.
     */
    fun getSelectedPosition(): Int {
        for (i in countryList!!.indices) {
            if(countryList!!.get(i).isChecked == true){
                checkedPosition = i
            }
        }
        return checkedPosition
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CountryViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(LayoutIds.F, parent, false)
        return CountryViewHolder(view)
    }

    override fun onBindViewHolder(holder: CountryViewHolder, @SuppressLint("RecyclerView") position: Int) {
        val country = countryList?.get(position)
        country?.let {
            holder.flagImage.setImageResource(it.countryFlag)
            holder.nameText.text = it.countryName
        }

        holder.countryRadioBtn.visibility = if (countryList?.get(position)?.isChecked!!) View.VISIBLE else View.GONE

        // Tapping another row toggles it and clears every other selection
        holder.itemView.setOnClickListener {
            // With one row checked, tapping that row fails both tests and changes nothing, while
            // tapping any other row checks it.
            if (getSelectedPosition() != position || countryList?.get(position)?.isChecked != true) {
                countryList?.get(position)?.isChecked = !countryList?.get(position)?.isChecked!!
                for(i in countryList!!.indices){
                    if(i != position){
                        countryList!![i].isChecked = false
                    }
                }
                // A full redraw updates the row that lost its check, wherever that row sits in the
                // list.
                notifyDataSetChanged()
            }
        }
    }

    override fun getItemCount() = countryList!!.size

}
