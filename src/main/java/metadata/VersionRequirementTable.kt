/*
 * Wraps a ProtoVersionRequirementTable's requirement list for index lookups, with one shared EMPTY
 * instance.
 */
package metadata

import proto.ProtoVersionRequirement
import proto.ProtoVersionRequirementTable

internal class VersionRequirementTable private constructor(val requirements: List<ProtoVersionRequirement>) {
    fun getRequirement(index: Int): ProtoVersionRequirement? {
        // An index out of range, including a negative one, gives null instead of throwing.
        return requirements.getOrNull(index)
    }

    companion object {
        val EMPTY: VersionRequirementTable = VersionRequirementTable(emptyList())
        fun fromTable(table: ProtoVersionRequirementTable): VersionRequirementTable {
            // Every table with zero requirements maps to the same EMPTY object instead of a new
            // wrapper.
            return if (table.requirementCount == 0) EMPTY else VersionRequirementTable(
                table.requirementList
            )
        }
    }
}
