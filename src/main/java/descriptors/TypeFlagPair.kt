/*
 * Pairs a KotlinType with a boolean flag, read back through two accessors.
 */
package descriptors

import types.KotlinType

class TypeFlagPair(
    private val type: KotlinType,
    private val flag: Boolean
) {

    fun isFlag(): Boolean {
        return flag
    }

    fun kotlinType(): KotlinType {
        return type;
    };
}
