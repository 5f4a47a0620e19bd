/*
 * Holds a banner recommendation's type code and id, with value equality, hashing and toString over
 * both fields.
 */
package app.roam.state

class RoamBannerRecommendState(
    @JvmField val bannerRecommendType: Int,
    @JvmField val bannerRecommendId: String
) {
    public fun getBannerRecommendId(): String {
        return bannerRecommendId
    }

    public fun getBannerRecommendType(): Int {
        return bannerRecommendType
    }

    /**
     * Equal only when both the type code and the id match.
     */
    public override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RoamBannerRecommendState) return false

        if (bannerRecommendType != other.bannerRecommendType) return false
        if (bannerRecommendId != other.bannerRecommendId) return false

        return true
    }

    /**
     * Starts from the type code, then adds the id's hash after multiplying by 31, so states equal
     * under equals share a hash.
     */
    public override fun hashCode(): Int {
        var result = bannerRecommendType
        result = (31 * result) + bannerRecommendId.hashCode()
        return result
    }

    public override fun toString(): String {
        return "RoamBannerRecommendState(bannerRecommendType=" + bannerRecommendType + ", bannerRecommendId=" + bannerRecommendId + ")"
    }
}
