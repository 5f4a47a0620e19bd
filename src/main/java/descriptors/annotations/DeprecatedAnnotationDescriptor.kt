/*
 * Describes a deprecated annotation read from Java. It reuses the base class for the source, type
 * and first raw argument, and replaces the empty argument map with one fixed message entry.
 */
package descriptors.annotations

import org.jetbrains.kotlin.builtins.StandardNames
import org.jetbrains.kotlin.load.java.components.JavaAnnotationMapper
import org.jetbrains.kotlin.load.java.lazy.LazyJavaResolverContext
import org.jetbrains.kotlin.load.java.structure.JavaAnnotation
import org.jetbrains.kotlin.name.Name
import org.jetbrains.kotlin.resolve.constants.ConstantValue
import org.jetbrains.kotlin.resolve.constants.StringValue
import org.jetbrains.kotlin.storage.NotNullLazyValue
import org.jetbrains.kotlin.storage.getValue

class DeprecatedAnnotationDescriptor(
    fqNameDescriptor: JavaAnnotation?,
    c: LazyJavaResolverContext
) : LazyAnnotationDescriptor(c, fqNameDescriptor, StandardNames.FqNames.deprecated) {

    /**
     * Computed on first read of allValueArguments and then reused. The message is a constant
     * string and never comes from the Java annotation's own arguments.
     */
    private val allValueArgumentsLazy: NotNullLazyValue<Map<Name, ConstantValue<*>>> = c.storageManager.createLazyValue {
        mapOf(
            JavaAnnotationMapper.DEPRECATED_ANNOTATION_MESSAGE to StringValue("Deprecated in Java")
        )
    }

    override val allValueArguments: Map<Name, ConstantValue<*>> by allValueArgumentsLazy
}
