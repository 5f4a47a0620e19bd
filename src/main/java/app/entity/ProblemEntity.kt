package app.entity

/**
 * One row of the help list: a group ([type] 1) holding its questions ([type] 2) as [children].
 */
class ProblemEntity(
    val id: Int,
    val title: String,
    val type: Int,
    val children: MutableList<ProblemEntity> = arrayListOf(),
    var isExpanded: Boolean = false
) {
    var expanded: Boolean
        @JvmName("expandedState") get() = isExpanded
        @JvmName("expandedState") set(value) { isExpanded = value }

    /** The question's text, which the answer page shows. */
    val content: String get() = title
}
