/*
 * Holds one invite reward record: who was invited, the points earned and when they were received.
 * Two records are equal when all four fields match.
 */
package reward

class InviteRewardDetail {


    @JvmField var username: String? = null
    @JvmField var userId: String? = null
    @JvmField var rewardPoint: Long = 0L
    @JvmField var rewardReceivedTime: Long = 0

    fun getRewardPoint(): Long {
        return this.rewardPoint
    }

    fun getRewardReceivedTime(): Long {
        return this.rewardReceivedTime
    }

    fun getUserId(): String? {
        return this.userId
    }

    fun getUsername(): String? {
        return this.username
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is InviteRewardDetail) return false

        if (username != other.username) return false
        if (userId != other.userId) return false
        if (rewardPoint != other.rewardPoint) return false

        return rewardReceivedTime == other.rewardReceivedTime
    }

    override fun hashCode(): Int {
        // Each field is mixed in with multiplier 31, and a null string counts as 0. Equal records
        // therefore hash equally, as equals requires.
        var result = username?.hashCode() ?: 0
        result = 31 * result + (userId?.hashCode() ?: 0)
        result = 31 * result + rewardPoint.hashCode()
        return 31 * result + rewardReceivedTime.hashCode()
    }

    override fun toString(): String {
        // The label text differs from the class name, so log output reads
        // InviteRewardDetailEntity.
        return "InviteRewardDetailEntity(username=" + this.username + ", userId=" + this.userId + ", rewardPoint=" + this.rewardPoint + ", " +
                "rewardReceivedTime=" + this.rewardReceivedTime + ")"
    }
}
