/*
 * Gives one chapter's price along with its currency type and icon.
 */
package app.manga.info

import app.manga2.MangaPicInfo

data class MangaBookEpisodePurchaseInfo(
    val price: Long,
    val currencyType: Int,
    val currencyIcon: MangaPicInfo
)
