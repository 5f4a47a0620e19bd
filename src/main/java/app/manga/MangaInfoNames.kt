package app.manga

import app.manga.info.MangaBookCatalogInfo
import app.manga.info.MangaBookChapterHistoryInfo
import app.manga.info.MangaBookEpisodePurchaseInfo
import app.manga.info.MangaBookEpisodeUnlockCouponsInfo
import app.manga.info.MangaBookInfo
import app.manga.info.MangaBookLikeInfo
import app.manga.info.MangaBookPurchaseInfo
import app.manga.info.MangaBookTagInfo
import app.manga.model.MangaLangInfo
import app.manga2.MangaPicInfo

/*
 * The book and reader screens read the manga info models under other names than the models
 * declare; each name here reads the model's own field.
 */

// Coupon unlock of an episode: supportCoupons, needCouponsNum, isUnlockedByCoupons, invalidTime.
val MangaBookEpisodeUnlockCouponsInfo.unlockable: Boolean get() = supportCoupons
val MangaBookEpisodeUnlockCouponsInfo.couponEnabled: Boolean get() = supportCoupons
val MangaBookEpisodeUnlockCouponsInfo.couponCost: Int get() = needCouponsNum
val MangaBookEpisodeUnlockCouponsInfo.isLimitedTime: Boolean get() = isUnlockedByCoupons
@get:JvmName("expireTimeOf")
val MangaBookEpisodeUnlockCouponsInfo.expireTime: Long get() = invalidTime
fun MangaBookEpisodeUnlockCouponsInfo.getExpireTime(): Long = invalidTime
fun MangaBookEpisodeUnlockCouponsInfo.getRequiredCount(): Int = needCouponsNum
fun MangaBookEpisodeUnlockCouponsInfo.isEnabled(): Boolean = supportCoupons
fun MangaBookEpisodeUnlockCouponsInfo.isCouponAvailable(): Boolean = supportCoupons
fun MangaBookEpisodeUnlockCouponsInfo.isInUse(): Boolean = isUnlockedByCoupons
fun MangaBookEpisodeUnlockCouponsInfo.getIconUrl(): String = iconUrl

val MangaBookCatalogInfo.unlockInfo: MangaBookEpisodeUnlockCouponsInfo get() = unlockCouponsInfo
val MangaBookCatalogInfo.priceInfo: MangaBookEpisodePurchaseInfo? get() = purchaseInfo
fun MangaBookCatalogInfo.getBookId(): String = bookId
fun MangaBookCatalogInfo.getEpisodeId(): String = episodeId
fun MangaBookCatalogInfo.getHost(): String = host
fun MangaBookCatalogInfo.getIsTranslated(): Boolean = isTranslated
fun MangaBookCatalogInfo.getHasPurchased(): Boolean = hasPurchased
fun MangaBookCatalogInfo.getPurchaseInfo(): MangaBookEpisodePurchaseInfo? = purchaseInfo
fun MangaBookCatalogInfo.getUnlockCouponsInfo(): MangaBookEpisodeUnlockCouponsInfo = unlockCouponsInfo
fun MangaBookCatalogInfo.getUnlockCondition(): Int = unlockCondition

fun MangaBookEpisodePurchaseInfo.getPrice(): Long = price
fun MangaBookEpisodePurchaseInfo.getCurrencyIcon(): MangaPicInfo = currencyIcon

val MangaBookPurchaseInfo.price: Long get() = totalPrice
fun MangaBookPurchaseInfo.getCurrencyIcon(): MangaPicInfo = currencyIcon
fun MangaBookPurchaseInfo.getFirstEpisodeId(): String = firstEpisodeId
fun MangaBookPurchaseInfo.getLastEpisodeId(): String = lastEpisodeId
fun MangaBookPurchaseInfo.getTotalPrice(): Long = totalPrice
fun MangaBookPurchaseInfo.getTotalEpisodeCount(): Int = totalEpisodeCount

fun MangaPicInfo.getFilePath(): String = filePath

// The book: bookName, bookDes, host + coverUri, coverWHPair, historyInfo, translateFiles.
val MangaBookInfo.title: String get() = bookName
val MangaBookInfo.description: String get() = bookDes
val MangaBookInfo.coverHost: String get() = host
val MangaBookInfo.coverPath: String get() = coverUri
val MangaBookInfo.coverSize: Pair<Int, Int> get() = coverWHPair
val MangaBookInfo.isOnlyForVip: Boolean get() = onlyForVip
val MangaBookInfo.languages: List<MangaLangInfo> get() = translateFiles
val MangaBookInfo.latestEpisodeId: String get() = firstEpisodeId
val MangaBookInfo.readRecord: MangaBookChapterHistoryInfo get() = historyInfo
fun MangaBookInfo.getBookId(): String = bookId
fun MangaBookInfo.getHost(): String = host
fun MangaBookInfo.getCoverUri(): String = coverUri
fun MangaBookInfo.getPurchaseInfo(): MangaBookPurchaseInfo? = purchaseInfo
fun MangaBookInfo.getTranslateFiles(): List<MangaLangInfo> = translateFiles
fun MangaBookInfo.getTagList(): MutableList<MangaBookTagInfo> = tagList.toMutableList()
fun MangaBookInfo.getTransEpisodes(): Int = transEpisodes
fun MangaBookInfo.getHistoryInfo(): MangaBookChapterHistoryInfo = historyInfo
fun MangaBookInfo.getOnlyForVip(): Boolean = onlyForVip

val MangaBookChapterHistoryInfo.episodeId: String get() = chapterId
fun MangaBookChapterHistoryInfo.getChapterId(): String = chapterId

val MangaBookLikeInfo.state: Int get() = likeType
val MangaBookLikeInfo.dislikeCount: Int get() = disLikeCount

fun MangaLangInfo.getLanguageCode(): String = languageCode
fun MangaLangInfo.getLanguageName(): String = languageName
fun MangaLangInfo.getFilePath(): String = filePath
fun MangaLangInfo.getFileName(): String = fileName
fun MangaLangInfo.getFileMd5(): String = fileMd5

// Server models as the book loader reads them: the book's address prefix is ComicDetail.link, a
// related comic's id is Reference2.kind.
fun app.model.ComicDetail.getHost(): String = link
fun app.model.Reference2.getComicId(): String = kind ?: ""
