/*
 * Holds a version as integers, taking the first three as major, minor and patch and keeping any
 * others as extraNumbers. Ordering and compatibility checks use only the first three. Equality and
 * hashing also compare the extra numbers and require the same runtime class.
 */
package metadata

import java.util.ArrayList

@Suppress("unused")
abstract class BinaryVersion(vararg val numbers: Int) {
    /**
     * A missing part reads as -1, so a version built from 1 and 2 has patch -1.
     */
    val major: Int = numbers.getOrElse(0, { -1 })
    val minor: Int = numbers.getOrElse(1, { -1 })
    val patch: Int = numbers.getOrElse(2, { -1 })

    protected val extraNumbers: List<Int> =
        if (numbers.size > 3) numbers.asList().subList(3, numbers.size).toList()
        else listOf()

    /**
     * Compares from major down, and an equal version also passes: 1.4.0 is at least 1.3.9 and at
     * least 1.4.0.
     */
    fun isAtLeast(major: Int, minor: Int, patch: Int): Boolean {
        if (this.major > major) return true
        if (this.major < major) return false
        if (this.minor > minor) return true
        if (this.minor < minor) return false
        if (this.patch < patch) return false

        return true
    }

    fun isAtLeastVersion(version: BinaryVersion): Boolean =
        isAtLeast(version.major, version.minor, version.patch)

    fun isAtMost(major: Int, minor: Int, patch: Int): Boolean {
        if (this.major < major) return true
        if (this.major > major) return false
        if (this.minor < minor) return true
        if (this.minor > minor) return false
        if (this.patch > patch) return false
        return true
    }

    @Suppress("EqualsOrHashCode")
    override fun equals(other: Any?): Boolean =
        other != null &&
                this::class.java == other::class.java &&
                major == (other as BinaryVersion).major &&
                minor == other.minor &&
                patch == other.patch &&
                extraNumbers == other.extraNumbers

    /**
     * For major 0, both need major 0 and the same minor. Otherwise the majors must match and this
     * minor must not exceed ours, so 1.2 fits 1.5 but not 1.1.
     */
    fun isCompatibleWith(ourVersion: BinaryVersion): Boolean = if (major == 0) {
        ourVersion.major == 0 && minor == ourVersion.minor
    } else major == ourVersion.major && minor <= ourVersion.minor

    override fun hashCode(): Int {
        var result = major
        result += 31 * result + minor
        result += 31 * result + patch
        result += 31 * result + extraNumbers.hashCode()
        return result
    }

    /**
     * Printing stops at the first -1, and with no parts before it the result is "unknown".
     */
    override fun toString(): String {
        val lastVisibleNumbers = ArrayList<Int>()
        for (number in numbers) {
            if (number == -1) break
            lastVisibleNumbers.add(number)
        }

        if (lastVisibleNumbers.isEmpty()) return "unknown"
        return lastVisibleNumbers.joinToString(".")
    }

    companion object
}
