/*
 * Language choice: nullable original and translated values, a target string and a checked flag.
 */
package app.entity

data class LanguageEntity(
    var originalLanguage: String? = null,
    var translatedLanguage: String? = null,
    var languageTarget: String = "",
    var isChecked: Boolean = false
)
