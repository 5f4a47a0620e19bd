/*
 * Holds one shared, in-memory list of 75 Country entries, built once when the object is first
 * used, from localized strings fetched through AppInitializer. The list is exposed read-only
 * through rawCountries and getCountries, but the Country objects themselves are shared, so the
 * isChecked flags written by selectCountry are seen by every holder of the list. findCountryName
 * maps a code back to a display name by a linear scan. When codes are unique, at most one entry is
 * checked after selectCountry runs.
 */
package app.country.picker

import app.country.Country
import app.storage2.AppInitializer
import resources.StringIds

object CountryRepository {

    /**
     * Mutable backing list that only the init block adds to; nothing in this object removes or
     * reorders entries, so each country's index stays fixed once the list is built.
     */
    private val countries = arrayListOf<Country>()

    /**
     * Returns the same list instance as getCountries, typed as List so callers cannot add or
     * remove entries, though they can still change each Country's fields.
     */
    val rawCountries: List<Country>
        get() = countries

    /**
     * Runs once, on first access to CountryRepository, so AppInitializer.instance must already be
     * able to serve localized strings at that point. Each string is fetched then and stored in its
     * Country, and later reads use the stored text rather than a fresh lookup. The order of the
     * adds sets each country's index in the list.
     */
    init {
        // Each entry takes a localized string, a StringIds value and a second localized string.
        // The first keys run from 31048 to 31122 and the third keys from 31123 to 31197, so each
        // third key is its first key plus 75, the entry count. This entry alone passes a fourth
        // argument, true, and the other 74 leave that parameter at its default.
        countries.add(Country(AppInitializer.instance.getLocalizedString(31048), StringIds.w0, AppInitializer.instance.getLocalizedString(31123),true ))
        countries.add(Country(AppInitializer.instance.getLocalizedString(31049), StringIds.R0, AppInitializer.instance.getLocalizedString(31124)))
        countries.add(Country(AppInitializer.instance.getLocalizedString(31050), StringIds.C0, AppInitializer.instance.getLocalizedString(31125)))
        countries.add(Country(AppInitializer.instance.getLocalizedString(31051), StringIds.d0, AppInitializer.instance.getLocalizedString(31126)))
        countries.add(Country(AppInitializer.instance.getLocalizedString(31052), StringIds.d, AppInitializer.instance.getLocalizedString(31127)))
        countries.add(Country(AppInitializer.instance.getLocalizedString(31053), StringIds.N, AppInitializer.instance.getLocalizedString(31128)))
        countries.add(Country(AppInitializer.instance.getLocalizedString(31054), StringIds.v, AppInitializer.instance.getLocalizedString(31129)))
        countries.add(Country(AppInitializer.instance.getLocalizedString(31055), StringIds.I, AppInitializer.instance.getLocalizedString(31130)))
        countries.add(Country(AppInitializer.instance.getLocalizedString(31056), StringIds.J, AppInitializer.instance.getLocalizedString(31131)))
        countries.add(Country(AppInitializer.instance.getLocalizedString(31057), StringIds.s0, AppInitializer.instance.getLocalizedString(31132)))
        countries.add(Country(AppInitializer.instance.getLocalizedString(31058), StringIds.V, AppInitializer.instance.getLocalizedString(31133)))
        countries.add(Country(AppInitializer.instance.getLocalizedString(31059), StringIds.h0, AppInitializer.instance.getLocalizedString(31134)))
        countries.add(Country(AppInitializer.instance.getLocalizedString(31060), StringIds.B, AppInitializer.instance.getLocalizedString(31135)))
        countries.add(Country(AppInitializer.instance.getLocalizedString(31061), StringIds.B0, AppInitializer.instance.getLocalizedString(31136)))
        countries.add(Country(AppInitializer.instance.getLocalizedString(31062), StringIds.u, AppInitializer.instance.getLocalizedString(31137)))
        countries.add(Country(AppInitializer.instance.getLocalizedString(31063), StringIds.l, AppInitializer.instance.getLocalizedString(31138)))
        countries.add(Country(AppInitializer.instance.getLocalizedString(31064), StringIds.A, AppInitializer.instance.getLocalizedString(31139)))
        countries.add(Country(AppInitializer.instance.getLocalizedString(31065), StringIds.G0, AppInitializer.instance.getLocalizedString(31140)))
        countries.add(Country(AppInitializer.instance.getLocalizedString(31066), StringIds.u0, AppInitializer.instance.getLocalizedString(31141)))
        countries.add(Country(AppInitializer.instance.getLocalizedString(31067), StringIds.H0, AppInitializer.instance.getLocalizedString(31142)))
        countries.add(Country(AppInitializer.instance.getLocalizedString(31068), StringIds.L0, AppInitializer.instance.getLocalizedString(31143)))
        countries.add(Country(AppInitializer.instance.getLocalizedString(31069), StringIds.G, AppInitializer.instance.getLocalizedString(31144)))
        countries.add(Country(AppInitializer.instance.getLocalizedString(31070), StringIds.n0, AppInitializer.instance.getLocalizedString(31145)))
        countries.add(Country(AppInitializer.instance.getLocalizedString(31071), StringIds.j0, AppInitializer.instance.getLocalizedString(31146)))
        countries.add(Country(AppInitializer.instance.getLocalizedString(31072), StringIds.o, AppInitializer.instance.getLocalizedString(31147)))
        countries.add(Country(AppInitializer.instance.getLocalizedString(31073), StringIds.F0, AppInitializer.instance.getLocalizedString(31148)))
        countries.add(Country(AppInitializer.instance.getLocalizedString(31074), StringIds.b, AppInitializer.instance.getLocalizedString(31149)))
        countries.add(Country(AppInitializer.instance.getLocalizedString(31075), StringIds.m, AppInitializer.instance.getLocalizedString(31150)))
        countries.add(Country(AppInitializer.instance.getLocalizedString(31076), StringIds.c0, AppInitializer.instance.getLocalizedString(31151)))
        countries.add(Country(AppInitializer.instance.getLocalizedString(31077), StringIds.x0, AppInitializer.instance.getLocalizedString(31152)))
        countries.add(Country(AppInitializer.instance.getLocalizedString(31078), StringIds.m0, AppInitializer.instance.getLocalizedString(31153)))
        countries.add(Country(AppInitializer.instance.getLocalizedString(31079), StringIds.E, AppInitializer.instance.getLocalizedString(31154)))
        countries.add(Country(AppInitializer.instance.getLocalizedString(31080), StringIds.K, AppInitializer.instance.getLocalizedString(31155)))
        countries.add(Country(AppInitializer.instance.getLocalizedString(31081), StringIds.E0, AppInitializer.instance.getLocalizedString(31156)))
        countries.add(Country(AppInitializer.instance.getLocalizedString(31082), StringIds.Z, AppInitializer.instance.getLocalizedString(31157)))
        countries.add(Country(AppInitializer.instance.getLocalizedString(31083), StringIds.X, AppInitializer.instance.getLocalizedString(31158)))
        countries.add(Country(AppInitializer.instance.getLocalizedString(31084), StringIds.y, AppInitializer.instance.getLocalizedString(31159)))
        countries.add(Country(AppInitializer.instance.getLocalizedString(31085), StringIds.D0, AppInitializer.instance.getLocalizedString(31160)))
        countries.add(Country(AppInitializer.instance.getLocalizedString(31086), StringIds.q, AppInitializer.instance.getLocalizedString(31161)))
        countries.add(Country(AppInitializer.instance.getLocalizedString(31087), StringIds.C, AppInitializer.instance.getLocalizedString(31162)))
        countries.add(Country(AppInitializer.instance.getLocalizedString(31088), StringIds.w, AppInitializer.instance.getLocalizedString(31163)))
        countries.add(Country(AppInitializer.instance.getLocalizedString(31089), StringIds.P, AppInitializer.instance.getLocalizedString(31164)))
        countries.add(Country(AppInitializer.instance.getLocalizedString(31090), StringIds.o0, AppInitializer.instance.getLocalizedString(31165)))
        countries.add(Country(AppInitializer.instance.getLocalizedString(31091), StringIds.v0, AppInitializer.instance.getLocalizedString(31166)))
        countries.add(Country(AppInitializer.instance.getLocalizedString(31092), StringIds.D, AppInitializer.instance.getLocalizedString(31167)))
        countries.add(Country(AppInitializer.instance.getLocalizedString(31093), StringIds.M0, AppInitializer.instance.getLocalizedString(31168)))
        countries.add(Country(AppInitializer.instance.getLocalizedString(31094), StringIds.a0, AppInitializer.instance.getLocalizedString(31169)))
        countries.add(Country(AppInitializer.instance.getLocalizedString(31095), StringIds.Y, AppInitializer.instance.getLocalizedString(31170)))
        countries.add(Country(AppInitializer.instance.getLocalizedString(31096), StringIds.L, AppInitializer.instance.getLocalizedString(31171)))
        countries.add(Country(AppInitializer.instance.getLocalizedString(31097), StringIds.f0, AppInitializer.instance.getLocalizedString(31172)))
        countries.add(Country(AppInitializer.instance.getLocalizedString(31098), StringIds.f, AppInitializer.instance.getLocalizedString(31173)))
        countries.add(Country(AppInitializer.instance.getLocalizedString(31099), StringIds.r, AppInitializer.instance.getLocalizedString(31174)))
        countries.add(Country(AppInitializer.instance.getLocalizedString(31100), StringIds.h, AppInitializer.instance.getLocalizedString(31175)))
        countries.add(Country(AppInitializer.instance.getLocalizedString(31101), StringIds.W, AppInitializer.instance.getLocalizedString(31176)))
        countries.add(Country(AppInitializer.instance.getLocalizedString(31102), StringIds.y0, AppInitializer.instance.getLocalizedString(31177)))
        countries.add(Country(AppInitializer.instance.getLocalizedString(31103), StringIds.g, AppInitializer.instance.getLocalizedString(31178)))
        countries.add(Country(AppInitializer.instance.getLocalizedString(31104), StringIds.i, AppInitializer.instance.getLocalizedString(31179)))
        countries.add(Country(AppInitializer.instance.getLocalizedString(31105), StringIds.M, AppInitializer.instance.getLocalizedString(31180)))
        countries.add(Country(AppInitializer.instance.getLocalizedString(31106), StringIds.b0, AppInitializer.instance.getLocalizedString(31181)))
        countries.add(Country(AppInitializer.instance.getLocalizedString(31107), StringIds.x, AppInitializer.instance.getLocalizedString(31182)))
        countries.add(Country(AppInitializer.instance.getLocalizedString(31108), StringIds.Q, AppInitializer.instance.getLocalizedString(31183)))
        countries.add(Country(AppInitializer.instance.getLocalizedString(31109), StringIds.z0, AppInitializer.instance.getLocalizedString(31184)))
        countries.add(Country(AppInitializer.instance.getLocalizedString(31110), StringIds.p0, AppInitializer.instance.getLocalizedString(31185)))
        countries.add(Country(AppInitializer.instance.getLocalizedString(31111), StringIds.k0, AppInitializer.instance.getLocalizedString(31186)))
        countries.add(Country(AppInitializer.instance.getLocalizedString(31112), StringIds.j, AppInitializer.instance.getLocalizedString(31187)))
        countries.add(Country(AppInitializer.instance.getLocalizedString(31113), StringIds.K0, AppInitializer.instance.getLocalizedString(31188)))
        countries.add(Country(AppInitializer.instance.getLocalizedString(31114), StringIds.T, AppInitializer.instance.getLocalizedString(31189)))
        countries.add(Country(AppInitializer.instance.getLocalizedString(31115), StringIds.t, AppInitializer.instance.getLocalizedString(31190)))
        countries.add(Country(AppInitializer.instance.getLocalizedString(31116), StringIds.I0, AppInitializer.instance.getLocalizedString(31191)))
        countries.add(Country(AppInitializer.instance.getLocalizedString(31117), StringIds.e0, AppInitializer.instance.getLocalizedString(31192)))
        countries.add(Country(AppInitializer.instance.getLocalizedString(31118), StringIds.t0, AppInitializer.instance.getLocalizedString(31193)))
        countries.add(Country(AppInitializer.instance.getLocalizedString(31119), StringIds.l0, AppInitializer.instance.getLocalizedString(31194)))
        countries.add(Country(AppInitializer.instance.getLocalizedString(31120), StringIds.S, AppInitializer.instance.getLocalizedString(31195)))
        countries.add(Country(AppInitializer.instance.getLocalizedString(31121), StringIds.k, AppInitializer.instance.getLocalizedString(31196)))
        // Last of the 75 entries, where the key pairing still holds: 31122 + 75 = 31197.
        countries.add(Country(AppInitializer.instance.getLocalizedString(31122), StringIds.n, AppInitializer.instance.getLocalizedString(31197)))
    }

    /**
     * Returns the same list instance as rawCountries. findCountryName and selectCountry both
     * iterate it, so both see flags changed by any caller.
     */
    fun getCountries(): List<Country> {
        return countries
    }

    /**
     * Returns null both for a null code and for a code that no entry matches. The loop does not
     * break, so if two entries shared a code, the later entry's name would be returned; with
     * unique codes the result is the single match.
     */
    fun findCountryName(countryCode: String?): String? {
        if (countryCode == null) {
            return null
        }
        // Stays null unless some entry's code equals countryCode.
        var countryName :String?= null
        // Linear scan over all 75 entries using ==, which in Kotlin calls equals, so String codes
        // match by content and are case-sensitive.
        for (country in CountryRepository.getCountries()) {
            if (country.countryCode == countryCode) {
                countryName = country.countryName
            }
        }
        return countryName
    }

    /**
     * Makes the matching entry the only checked one by writing isChecked on every entry: true on a
     * match and false elsewhere. A code that matches nothing clears every entry, leaving none
     * checked, and duplicate codes would all end up checked. Because the Country objects are
     * shared, any list built on them shows the change once it is rebound.
     */
    fun selectCountry(countryCode: String?) {
        for (country in CountryRepository.getCountries()) {
            // Every entry is written, not just the old and new selection, so a previous check
            // anywhere in the list is cleared in the same pass.
            if (country.countryCode == countryCode) {
                country.isChecked = true
            } else {
                country.isChecked = false
            }
        }
    }
}
