/*
 * Groups one episode's data: its comic and episode ids, title, host, page images, a string-keyed
 * text mask map and an unlock condition code.
 */
package app.manga.model

data class MangaEpisodeDetail(
    val comicId: String,
    val episodeId: String,
    val title: String,
    val host: String,
    val maskItems: List<MangaChapterPicInfo>,
    val textPrivacyMaskMap: Map<String, MangaPrivacyMaskInfo>,
    val unlockCond: Int
) {
    override fun toString(): String {
        return "MangaEpisodeDetail(comicId=$comicId, episodeId=$episodeId, title=$title, host=$host, maskItems=$maskItems, textPrivacyMaskMap=$textPrivacyMaskMap, unlockCond=$unlockCond)"
    }
}
