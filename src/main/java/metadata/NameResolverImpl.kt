/*
 * Resolves names by index. getString reads strings directly, while qualified names walk a chain of
 * records in qualifiedNames, each tagged as a package, class or local part.
 */
package metadata

import Cb.o_2
import Cb.p_2
import java.util.LinkedList

class NameResolverImpl(
    private val strings: p_2,
    private val qualifiedNames: o_2
) : NameResolver {
    /**
     * Packages join with "/" and classes with ".", so parts a, b and C, D give "a/b/C.D".
     */
    override fun getQualifiedName(index: Int): String {
        val (packageParts, classNames, _) = splitQualifiedName(index)
        val shortName = classNames.joinToString(".")
        return if (packageParts.isNotEmpty())
            packageParts.joinToString("/") + "/" + shortName
        else
            shortName
    }

    override fun isLocalName(index: Int) =
        splitQualifiedName(index).third


    /**
     * The walk ends when z() returns -1, and addFirst puts each visited part before the earlier
     * ones. Any LOCAL record marks the whole name local, a null kind throws, and other kinds are
     * skipped.
     */
    private fun splitQualifiedName(index: Int): Triple<List<String>, List<String>, Boolean> {
        val packageParts = LinkedList<String>()
        val classNames = LinkedList<String>()
        var local = false

        var currentIndex = index
        while (currentIndex != -1) {
            val record = qualifiedNames.w(currentIndex)
            val string = strings.w(record.A())

            when (record.y()!!) {
                o_2.c_2.c_3.PACKAGE ->
                    packageParts.addFirst(string)
                o_2.c_2.c_3.CLASS ->
                    classNames.addFirst(string)
                o_2.c_2.c_3.LOCAL -> {
                    classNames.addFirst(string)
                    local = true
                }
                else -> {
                }
            }

            currentIndex = record.z()
        }

        return Triple(packageParts, classNames, local)
    }

    override fun getString(index: Int): String = strings.w(index)
}
