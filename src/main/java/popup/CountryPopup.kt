package popup

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapters.CountryPickerAdapter
import app.config.LayoutIds
import app.country.CatalogEntry

/** The full country list of a shop, shown from the bottom of the screen; a tap picks a country. */
class CountryPopup(activity: Activity, countries: List<CatalogEntry>) : PopupWindow(activity) {
    private val adapter = CountryPickerAdapter(activity, LayoutIds.countryPickerItem, countries.toMutableList())

    init {
        contentView = RecyclerView(activity).also {
            it.layoutManager = LinearLayoutManager(activity)
            it.adapter = adapter
        }
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isFocusable = true
        isOutsideTouchable = true
        setBackgroundDrawable(ColorDrawable(Color.WHITE))
    }

    fun setCountry(country: CatalogEntry?) {
        adapter.selectCountry(country)
        adapter.notifyDataSetChanged()
    }

    fun setSelectedCountry(country: CatalogEntry?) = setCountry(country)

    fun setOnCountrySelected(listener: (CatalogEntry) -> Unit) {
        adapter.onCountrySelected = listener
    }

    fun setOnItemClick(listener: (CatalogEntry) -> Unit) = setOnCountrySelected(listener)
    fun setOnCountryClick(listener: (CatalogEntry) -> Unit) = setOnCountrySelected(listener)

    fun show(anchor: View) = showAtLocation(anchor, Gravity.BOTTOM, 0, 0)
    fun showAt(anchor: View) = show(anchor)
}
