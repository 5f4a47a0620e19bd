/*
 * Describes one language option and the file behind it, located by host, path and name and checked
 * by MD5.
 */
package app.manga.model

data class MangaLangInfo(
    val languageName: String,
    val languageCode: String,
    val fileHost: String,
    val filePath: String,
    val fileMd5: String,
    val fileName: String
) {
    override fun toString(): String {
        return "MangaLangInfo(languageName=$languageName, languageCode=$languageCode, fileHost=$fileHost, filePath=$filePath, fileMd5=$fileMd5, fileName=$fileName)"
    }
}
