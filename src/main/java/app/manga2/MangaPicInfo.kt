/*
 * Describes an image file by path, fileMd5 value, name, width and height; its toString labels the
 * output MangaCommonPicInfo.
 */
package app.manga2

data class MangaPicInfo(
    val filePath: String,
    val fileMd5: String,
    val fileName: String,
    val imageWidth: Int,
    val imageHeight: Int
) {
    override fun toString(): String {
        return "MangaCommonPicInfo(filePath=$filePath, fileMd5=$fileMd5, fileName=$fileName, imageWidth=$imageWidth, imageHeight=$imageHeight)"
    }
}
