/*
 * Holds a category entry's item id, tab id and title, with value equality, hashing and toString
 * over all three.
 */
package app.roam.state

class RoamCategoryItemState(
    @JvmField val itemId: String,
    @JvmField val tabId: String,
    @JvmField val title: String
) {
    public fun getTabId(): String {
        return tabId
    }

    public fun getTitle(): String {
        return title
    }

    /**
     * itemId takes part in equality even though only tabId and title have getters. Two entries
     * with the same tab and title but different ids are therefore unequal.
     */
    public override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RoamCategoryItemState) return false

        if (itemId != other.itemId) return false
        if (tabId != other.tabId) return false
        if (title != other.title) return false

        return true
    }

    public override fun hashCode(): Int {
        var result = itemId.hashCode()
        result = (31 * result) + tabId.hashCode()
        result = (31 * result) + title.hashCode()
        return result
    }

    public override fun toString(): String {
        return "RoamCategoryItemState(itemId=" + itemId + ", tabId=" + tabId + ", title=" + title + ")"
    }
}
