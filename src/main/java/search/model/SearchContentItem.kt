/*
 * Carries one search result with its display and preview-file fields plus an onPicked callback.
 * Because the callback is a constructor property, it takes part in the generated equals and
 * hashCode.
 */
package search.model

data class SearchContentItem(
    val host: String,
    val contentType: Int,
    val contentId: String,
    val title: String,
    val thumbnailPath: String?,
    val episodes: Int,
    val region: Int,
    val onlyForVip: Boolean,
    val updateStatus: Int,
    val totalBrowser: String,
    val contentArea: Int,
    val duration: Int,
    val imgWHPar: Pair<Int, Int>,
    val previewFilePath: String?,
    val previewFileMd5: String?,
    val previewFileName: String?,
    val onPicked: (pos: Int, content: SearchContentItem) -> Unit,
)
