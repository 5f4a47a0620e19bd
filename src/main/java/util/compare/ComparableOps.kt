package util.compare

/**
 * Static entry points for the comparison helpers.
 */
object ComparableOps : ComparableBase() {

    /**
     * Compares two nullable Comparable values via [ComparableComparison].
     */
    @JvmStatic
    fun compareValues(a: Comparable<*>?, b: Comparable<*>?): Int {
        // Nullable arguments are passed unchanged to ComparableComparison. @JvmStatic lets Java
        // call both helpers statically.
        return ComparableComparison.compareValues(a, b)
    }

    /**
     * Picks one of the two values via [ComparableSelection.maxOf].
     */
    @JvmStatic
    fun <T : Comparable<T>> maxOf(a: T, b: T): T {
        return ComparableSelection.maxOf(a, b)
    }
}
