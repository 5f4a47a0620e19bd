/*
 * Value holder for one props item, with hand-written equality, hashing and text output that all
 * cover the same nine fields. Because propsCount is a var and part of both equals and hashCode,
 * changing it while the entity is a HashSet element or HashMap key changes its hash.
 */
package app.props.model

class PropsEntity(
    val ItemId: String,
    val propsId: String,
    val propsType: Int,
    val propsIconUrl: String,
    val propsIconResId: Int,
    val propsDes: String,
    var propsCount: Int,
    val propsContentCount: Int,
    val propsCanBeUsed: Boolean
) {
    /**
     * Each step multiplies by 31 and adds the next field, Ints directly and Strings by their hash.
     * For example, the last step adds 1 when propsCanBeUsed is true and 0 when it is false.
     */
    override fun hashCode(): Int {
        var result = ItemId.hashCode()
        result = 31 * result + propsId.hashCode()
        result = 31 * result + propsType
        result = 31 * result + propsIconUrl.hashCode()
        result = 31 * result + propsIconResId
        result = 31 * result + propsDes.hashCode()
        result = 31 * result + propsCount
        result = 31 * result + propsContentCount
        result = 31 * result + if (propsCanBeUsed) 1 else 0
        return result
    }

    override fun toString(): String {
        return "PropsEntity(" +
            "ItemId=$ItemId, " +
            "propsId=$propsId, " +
            "propsType=$propsType, " +
            "propsIconUrl=$propsIconUrl, " +
            "propsIconResId=$propsIconResId, " +
            "propsDes=$propsDes, " +
            "propsCount=$propsCount, " +
            "propsContentCount=$propsContentCount, " +
            "propsCanBeUsed=$propsCanBeUsed" +
            ")"
    }

    /**
     * The checks cover exactly the fields that hashCode uses, so two equal entities always produce
     * the same hash.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PropsEntity) return false

        if (ItemId != other.ItemId) return false
        if (this.propsId != other.propsId) return false
        if (this.propsType != other.propsType) return false
        if (this.propsIconUrl != other.propsIconUrl) return false
        if (this.propsIconResId != other.propsIconResId) return false
        if (this.propsDes != other.propsDes) return false
        // A change only in propsCount is enough to make two otherwise identical entities unequal.
        if (this.propsCount != other.propsCount) return false
        if (this.propsContentCount != other.propsContentCount) return false
        return this.propsCanBeUsed == other.propsCanBeUsed
    }
}
