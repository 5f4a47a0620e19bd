/*
 * Provides two descriptor helpers. One rebuilds value parameters for a new owner, pairing each new
 * type and flag with an old parameter. The other walks up the parent classes to the nearest one
 * whose member scope is a JavaClassMemberScope.
 */
package descriptors

import core.CallableDescriptor
import core.ClassDescriptor
import core.ValueParameterDescriptor
import impl.ValueParameterDescriptorImpl
import resolve.DescriptorResolver
import scope.JavaClassMemberScope

object DescriptorUtils {
    @JvmStatic
    fun copyValueParameters(newValueParametersTypes: Collection<TypeFlagPair>,
                            oldValueParameters: Collection<ValueParameterDescriptor>,
                            newOwner: CallableDescriptor): List<ValueParameterDescriptor> {

        // Both collections must be the same size, because zip stops at the shorter one and would
        // silently drop parameters.
        assert(newValueParametersTypes.size == oldValueParameters.size)

        return newValueParametersTypes.zip(oldValueParameters)
            .map { (newType, oldParameter) ->
                val index = oldParameter.index
                val annotations = oldParameter.annotations
                val name = oldParameter.name
                val type = newType.kotlinType()
                // The pair's flag is passed in the constructor slot right after the new type.
                val outType = newType.isFlag()
                val source = oldParameter.source
                // A vararg element type is produced only when the old parameter had one. It is
                // the element type of the new array type, not the old element type.
                val varargElementType = oldParameter.varargElementType?.let {
                    DescriptorResolver.getModule(newOwner).builtIns.getArrayElementType(type)
                }
                val isCrossinline = oldParameter.isCrossinline
                val isNoinline = oldParameter.isNoinline
                // Index, name, annotations, source and the crossinline and noinline flags come
                // from the old parameter. Only the type, the flag and the owner are new.
                ValueParameterDescriptorImpl(newOwner, null,
                    index, annotations, name, type, outType, isCrossinline,
                    isNoinline, varargElementType, source)
            }
    }

    @JvmStatic
    fun findEnclosingClassDescriptor(classDescriptor: ClassDescriptor): JavaClassMemberScope? {
        val parentClass = DescriptorResolver.getParentClass(classDescriptor) ?: return null
        val memberScope = parentClass.getUnsubstitutedMemberScope()
        if (memberScope is JavaClassMemberScope) {
            return memberScope
        }
        return findEnclosingClassDescriptor(parentClass)
    }


}
