package app.entity

/**
 * One row of the question list: type 1 is a group whose children expand under it, type 2 a
 * question that opens its answer page.
 */
data class PasswordFieldWatcher(
    val id: Int,
    val title: String,
    val type: Int,
    val children: MutableList<PasswordFieldWatcher> = arrayListOf(),
    var isExpanded: Boolean = false
) {
    var expanded: Boolean
        get() = isExpanded
        @JvmName("setExpandedState") set(value) { isExpanded = value }

    val content: Int
        get() = id
}
