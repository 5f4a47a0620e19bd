/*
 * Defines name-based lookup over a class's methods, fields and nested classes. Methods can share a
 * name, so that lookup returns a collection, while fields and nested classes return one nullable
 * match.
 */
package reflect.java.scope

import Hb.f_2
import app.classmodel.n_2
import app.classmodel.r_2
import app.classmodel.w_2

interface MemberScope {
    fun getMethodNames(): Set<f_2>
    fun findMethodsByName(name: f_2): Collection<r_2>
    fun getFieldNames(): Set<f_2>
    fun findFieldByName(name: f_2): n_2?
    fun getNestedClassNames(): Set<f_2>
    fun findNestedClassByName(name: f_2): w_2?

    object EmptyMemberScope : MemberScope {
        // Every query on EmptyMemberScope finds nothing: name sets are empty, method lookups
        // return an empty list and single lookups return null.
        override fun getMethodNames() = emptySet<f_2>()
        override fun findMethodsByName(name: f_2) = emptyList<r_2>()
        override fun getFieldNames() = emptySet<f_2>()
        override fun findFieldByName(name: f_2): n_2? = null
        override fun getNestedClassNames() = emptySet<f_2>()
        override fun findNestedClassByName(name: f_2): w_2? = null
    }
}
