/*
 * Describes one menu entry: its index, whether it is selected, an icon for each state, its label
 * and a callback taking an Int and a Boolean. toString lists every field, the callback included.
 */
package app.manga2

data class MangaMenuInfo(
    val itemIndexId: Int,
    val isSelected: Boolean,
    val iconUnselectedResId: Int,
    val iconSelectedResId: Int,
    val desText: String,
    val onItemSelected: (Int, Boolean) -> Unit
) {
    override fun toString(): String {
        return "MangaMenuInfo(itemIndexId=$itemIndexId, isSelected=$isSelected, iconUnselectedResId=$iconUnselectedResId, iconSelectedResId=$iconSelectedResId" +
                ", desText=$desText, onItemSelected=$onItemSelected)"
    }
}
