package payment

/**
 * The payment lists of the country the buyer last picked a product in, kept while the app runs so
 * that tapping that country again restores them: its code, the chosen product, all sections, the
 * shown ones and the folded ones. Each screen reads them under its own getter names, in the order
 * its list adapter's restore takes them.
 */
@Suppress("UNCHECKED_CAST")
class PaymentConfig private constructor() {
    private var countryCode: String? = null
    private var selection: Any? = null
    private var sections: Any? = null
    private var shown: Any? = null
    private var folded: Any? = null

    fun save(country: String?, selected: Any?, shownSections: Any?, foldedSections: Any?, allSections: Any?) {
        countryCode = country
        selection = selected
        shown = shownSections
        folded = foldedSections
        sections = allSections
    }

    fun saveSelection(country: String?, selected: Any?, allSections: Any?, shownSections: Any?, foldedSections: Any?) =
        save(country, selected, shownSections, foldedSections, allSections)

    fun getCountryCode() = countryCode
    fun getCachedCountry() = countryCode
    fun getSavedCountryCode() = countryCode

    fun <T> getPaymentMethod() = selection as T
    fun <T> getSkuId() = sections as T
    fun <T> getPriceStr() = shown as T
    fun <T> getIconUrl() = folded as T

    fun <T> getSavedVisibleList() = selection as T
    fun <T> getSavedSelection() = sections as T
    fun <T> getSavedRemovedMap() = shown as T
    fun <T> getSavedDataList() = folded as T

    fun <T> getSavedSections() = sections as T
    fun <T> getSavedPayment() = selection as T
    fun <T> getSavedExtraSections() = shown as T
    fun <T> getSavedSectionState() = folded as T

    companion object {
        private val INSTANCE = PaymentConfig()

        @JvmStatic
        fun getInstance() = INSTANCE

        @JvmStatic
        fun getConfig() = INSTANCE
    }
}
