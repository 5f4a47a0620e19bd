/*
 * Wraps a ClassDescriptor so that equality, hash and default type all come from the descriptor.
 * Two instances wrapping the same descriptor are equal whatever their original.
 */
package types

import descriptors.ClassDescriptor
import typing.SimpleType

open class ClassDescriptorType constructor(private val classDescriptor: ClassDescriptor, original: ClassDescriptorType?) : HasDefaultType, HasClassDescriptor {

    val original: ClassDescriptorType
    val descriptor: ClassDescriptor get() = classDescriptor
    override val defaultType:SimpleType get() = classDescriptor.defaultType

    init {
        // Without a given original, the instance is its own original.
        this.original = original ?: this
    }

    override fun equals(other: Any?): Boolean {
        return classDescriptor == (other as? ClassDescriptorType)?.classDescriptor
    }

    override fun hashCode(): Int {
        return classDescriptor.hashCode()
    }

    final override fun getClassDescriptor(): ClassDescriptor {
        return classDescriptor
    }

    override fun toString(): String {
        return "Class{$defaultType}"
    }
}
