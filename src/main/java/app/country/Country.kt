/*
 * Serializable country record: name, Int flag, optional code and a mutable checked flag.
 */
package app.country

import java.io.Serializable

data class Country(
    val countryName: String,
    val countryFlag: Int,
    var countryCode: String? = null,
    var isChecked: Boolean = false
) :
    Serializable
