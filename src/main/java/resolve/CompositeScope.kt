/*
 * Presents several member scopes as one by forwarding every query to each inner scope in list
 * order. The collect methods let each scope append to the same caller-supplied collection, so
 * results keep scope order. The name getters concatenate each scope's list without removing
 * duplicates, so a name found in two scopes appears twice. An empty scope list adds nothing and
 * returns empty name lists.
 */
package resolve

import names.Name
import descriptors.ClassDescriptor
import descriptors.DeclarationDescriptor
import descriptors.MemberDescriptor

class CompositeScope(inner: List<MemberScope>) : MemberScope {

    private val scopes: List<MemberScope> = inner

    override fun collectClasses(thisDescriptor: ClassDescriptor, result: MutableList<DeclarationDescriptor>) {
        for (s in scopes) {
            s.collectClasses(thisDescriptor, result)
        }
    }

    override fun collectFunctions(
        thisDescriptor: ClassDescriptor,
        name: Name,
        result: MutableCollection<MemberDescriptor>
    ) {
        for (s in scopes) {
            s.collectFunctions(thisDescriptor, name, result)
        }
    }

    override fun collectProperties(
        thisDescriptor: ClassDescriptor,
        name: Name,
        result: MutableCollection<MemberDescriptor>
    ) {
        for (s in scopes) {
            s.collectProperties(thisDescriptor, name, result)
        }
    }

    override fun getFunctionNames(thisDescriptor: ClassDescriptor): List<Name> {
        val merged = ArrayList<Name>()
        for (s in scopes) {
            val names = s.getFunctionNames(thisDescriptor)
            merged.addAll(names)
        }
        return merged
    }

    override fun getPropertyNames(thisDescriptor: ClassDescriptor): List<Name> {
        val merged = ArrayList<Name>()
        for (s in scopes) {
            val names = s.getPropertyNames(thisDescriptor)
            merged.addAll(names)
        }
        return merged
    }
}
