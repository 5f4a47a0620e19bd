/*
 * Holds a ProtoTypeTable's type list with every entry from firstNonOptionalType onward rebuilt as
 * nullable, and looks types up by index. For example, with four types and a value of 2, the
 * entries at indices 2 and 3 become nullable.
 */
package metadata

import proto.ProtoType
import proto.ProtoTypeTable

internal class ResolvedTypeList(typeTable: ProtoTypeTable) {
    val types: List<ProtoType>

    init {
        var list = typeTable.typeList
        if (typeTable.hasFirstNonOptionalType()) {
            val firstNonOptionalType = typeTable.firstNonOptionalType
            // Every type from the first non-optional index on is marked nullable
            list = list.mapIndexed { i: Int, type: ProtoType ->
                if (i >= firstNonOptionalType) type.toBuilder().setNullable(true).build() else type
            }
        }
        types = list
    }

    /**
     * An index outside the list throws rather than returning null.
     */
    fun getType(i: Int): ProtoType {
        return types[i]
    }
}
