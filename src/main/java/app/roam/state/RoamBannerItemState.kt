/*
 * Holds one banner's settings: id, picture address and size pair, index, title, action type code,
 * link, store content text and an optional recommendation. equals, hashCode and toString are
 * written out over all nine fields, as a data class would generate them.
 */
package app.roam.state

import kotlin.Pair

class RoamBannerItemState(
    @JvmField val bannerId: String,
    @JvmField val picUrl: String,
    @JvmField val bannerIndex: Int,
    @JvmField val bannerTitle: String,
    @JvmField val bannerActionType: Int,
    @JvmField val picWH: Pair<Int, Int>,
    @JvmField val bannerLink: String,
    @JvmField val bannerGoogleAppStoreContent: String,
    @JvmField val bannerRecommendInfo: RoamBannerRecommendState?
) {
    public fun getBannerActionType(): Int {
        return bannerActionType
    }

    public fun getBannerGoogleAppStoreContent(): String {
        return bannerGoogleAppStoreContent
    }

    public fun getBannerId(): String {
        return bannerId
    }

    public fun getBannerLink(): String {
        return bannerLink
    }

    public fun getBannerRecommendInfo(): RoamBannerRecommendState? {
        return bannerRecommendInfo
    }

    /**
     * picWH compares by value because kotlin.Pair is a data class. bannerRecommendInfo uses
     * RoamBannerRecommendState.equals, and two nulls count as equal.
     */
    public override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RoamBannerItemState) return false

        if (bannerId != other.bannerId) return false
        if (picUrl != other.picUrl) return false
        if (bannerIndex != other.bannerIndex) return false
        if (bannerTitle != other.bannerTitle) return false
        if (bannerActionType != other.bannerActionType) return false
        if (picWH != other.picWH) return false
        if (bannerLink != other.bannerLink) return false
        if (bannerGoogleAppStoreContent != other.bannerGoogleAppStoreContent) return false
        if (bannerRecommendInfo != other.bannerRecommendInfo) return false

        return true
    }

    public fun getPicUrl(): String {
        return picUrl
    }

    /**
     * A null recommendation adds 0. The other fields are folded with multiplier 31 in the same
     * order that equals checks them.
     */
    public override fun hashCode(): Int {
        var result = bannerId.hashCode()
        result = (31 * result) + picUrl.hashCode()
        result = (31 * result) + bannerIndex
        result = (31 * result) + bannerTitle.hashCode()
        result = (31 * result) + bannerActionType
        result = (31 * result) + picWH.hashCode()
        result = (31 * result) + bannerLink.hashCode()
        result = (31 * result) + bannerGoogleAppStoreContent.hashCode()
        result = (31 * result) + (bannerRecommendInfo?.hashCode() ?: 0)
        return result
    }

    /**
     * The nested recommendation prints through its own toString, or as null.
     */
    public override fun toString(): String {
        return "RoamBannerItemState(bannerId=" + bannerId + ", picUrl=" + picUrl + ", bannerIndex=" + bannerIndex + ", bannerTitle=" + bannerTitle + ", bannerActionType=" + bannerActionType + ", picWH=" + picWH + ", bannerLink=" + bannerLink + ", bannerGoogleAppStoreContent=" + bannerGoogleAppStoreContent + ", bannerRecommendInfo=" + bannerRecommendInfo + ")"
    }
}
