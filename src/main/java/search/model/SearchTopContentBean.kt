/*
 * Carries one top search result with its file path, width-height pair and an onPicked callback
 * that takes the position and the item.
 */
package search.model

data class SearchTopContentBean(
    val host: String,
    val title: String,
    val contentId: String,
    val contentType: Int,
    val episodes: Int,
    val onlyForVip: Boolean,
    val updateStatus: Int,
    val totalBrowser: String,
    val filePath: String,
    val imgWH: Pair<Int, Int>,
    val onPicked: (pos: Int, content: SearchTopContentBean) -> Unit,
)
