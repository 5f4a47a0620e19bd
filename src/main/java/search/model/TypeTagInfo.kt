/*
 * Holds a tag's numeric id, display name and integer type together.
 */
package search.model

data class TypeTagInfo(
    val tagId: Int,
    val tagName: String,
    val tagType: Int
)
