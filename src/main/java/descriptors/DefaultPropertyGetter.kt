/*
 * Builds a DrawViewModel property from a getter function, taking its name, visibility and source
 * from that getter. It passes whether a setter exists and the overridden property's isVar flag,
 * with empty annotations and the DECLARATION kind.
 */
package descriptors

import annotations.Annotations
import core.CallableMemberDescriptor
import core.ClassDescriptor
import core.PropertyDescriptor
import core.SimpleFunctionDescriptor

class DefaultPropertyGetter(ownerDescriptor: ClassDescriptor,
                            getterMethod: SimpleFunctionDescriptor,
                            setter: SimpleFunctionDescriptor?,
                            overriddenProperty: PropertyDescriptor) :
    DrawViewModel(
        ownerDescriptor,
        Annotations.EMPTY,
        getterMethod.getName(),
        getterMethod.visibility,
        setter != null,
        overriddenProperty.isVar,
        getterMethod.source,
        null,
        CallableMemberDescriptor.Kind.DECLARATION, false, null)
