/*
 * Describes a class declaration through its kind, constructors, optional class id and flags; the
 * fun-interface and expect flags default to false.
 */
package app.classmodel

import naming.ClassId

interface ClassDescriptor: DeclarationDescriptor {
    val isValueClass: Boolean
    val kind: JavaClass?
    val constructors: Collection<ConstructorDescriptor>
    val classId: ClassId?
    val isInner: Boolean
    val isFunInterface: Boolean
        get() = false
    val isExpectClass: Boolean
        get() = false

}
