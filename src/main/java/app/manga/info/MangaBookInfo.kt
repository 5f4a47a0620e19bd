package app.manga.info

import app.manga.model.MangaLangInfo

/**
 * Generated equals and copy cover every field, so tag, language and related-comic lists are
 * compared by content. purchaseInfo may be null, while historyInfo and likeInfo must always be
 * supplied.
 */
data class MangaBookInfo(
    val bookId: String,
    // 漫画名称
    val bookName: String,
    // 地域[分国] region
    val region: String,
    // 漫画方向属性
    val orientation: Int,
    // 漫画描述 description
    val bookDes: String,
    // 漫画tag列表
    val tagList: List<MangaBookTagInfo>,
    // 总集数
    val episodeCount: Int,
    // 播放量，总阅读量
    val viewCount: String,
    // 更新状态
    val updateStatus: Int,
    // 漫画状态
    val transStatus: Int,
    // 已更新集数
    val transEpisodes: Int,
    // 是否显示margin
    val showMargin: Boolean,
    // 是否仅限VIP可看
    val onlyForVip: Boolean,
    // 动态/静态
    val displayType: Int,
    // 显示封面的地址前缀domain
    val host: String,
    // 显示封面的位置
    val coverUri: String,
    // 显示封面的宽高
    val coverWHPair: Pair<Int, Int>,
    // 当前漫画是否收藏
    val hasFav: Boolean,
    // 当前漫画的历史观看位置
    val historyInfo: MangaBookChapterHistoryInfo,
    // 当前漫画的作者名
    val authorName: String,
    // 当前漫画的作者头像url
    val authorHeadUrl: String,
    // 当前漫画是否全篇已购
    val hasPurchaseTotal: Boolean,
    // 当前漫画购买信息，部分购买入口
    val purchaseInfo: MangaBookPurchaseInfo?,
    val translateFiles: List<MangaLangInfo>,
    // 第一话id
    val firstEpisodeId: String,
    val likeInfo: MangaBookLikeInfo,
    val refComicList: List<MangaBookRefComic>
)
