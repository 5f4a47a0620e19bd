/*
 * Pairs a thumbnail resource with a source resource and a selection callback.
 */
package draw.ui

data class TemplateEntity constructor(
    val itemResId:Int,
    val sourceResId:Int,
    val onItemSelected:(Int, TemplateEntity)->Unit
)
