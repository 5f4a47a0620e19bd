/*
 * Exposes a g_2's methods, fields and nested classes through MemberScope, keeping only members
 * that memberFilter accepts; methods must also fail p_2.c. The lookup maps are built once at
 * construction, but the method and field name sets are recomputed from jClass on every call.
 */
package reflect.java.scope

import Hb.f_2
import app.classmodel.g_2
import app.classmodel.p_2
import app.classmodel.q_2
import app.classmodel.r_2

open class JavaClassMemberScope(
    /** 在类内部访问 */
    private val jClass: g_2,
    private val memberFilter: (q_2) -> Boolean,
) : MemberScope {
    private val methodFilter = { m: r_2 -> memberFilter.invoke(m) && !p_2.c(m) }

    /**
     * groupBy keeps every method sharing a name in one list, in the order U() returns them.
     */
    private val methodsByName = jClass.U().asSequence().filter(methodFilter).groupBy { it.b() }
    /**
     * associateBy keeps only the last field when two share a name.
     */
    private val fieldsByName = jClass.I().asSequence().filter(memberFilter).associateBy { it.b() }
    /**
     * As with fields, a later nested class with the same name replaces an earlier one.
     */
    private val nestedClassesByName = jClass.n().filter(memberFilter).associateBy { it.b() }

    override fun getMethodNames(): Set<f_2> = jClass.U().asSequence().filter(methodFilter).mapTo(LinkedHashSet()) { it.b() }

    override fun findMethodsByName(name: f_2): Collection<r_2> = methodsByName[name] ?: emptyList()

    override fun getFieldNames(): Set<f_2> = jClass.I().asSequence().filter(memberFilter).mapTo(LinkedHashSet()) { it.b() }

    override fun findFieldByName(name: f_2) = fieldsByName[name]

    override fun getNestedClassNames() = nestedClassesByName.keys

    override fun findNestedClassByName(name: f_2) = nestedClassesByName[name]

}
