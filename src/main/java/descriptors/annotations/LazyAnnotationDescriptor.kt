/*
 * Adapts a possibly null Java annotation to the compiler's annotation descriptor under a fixed
 * qualified name. The source element, first raw argument and IDE-external flag come from the Java
 * annotation when one is given, with defaults when it is null. The type is resolved lazily from
 * the built-ins by fqName, and the argument map stays empty unless a subclass overrides it.
 */
package descriptors.annotations

import org.jetbrains.kotlin.descriptors.SourceElement
import org.jetbrains.kotlin.descriptors.annotations.AnnotationDescriptor
import org.jetbrains.kotlin.load.java.descriptors.PossiblyExternalAnnotationDescriptor
import org.jetbrains.kotlin.load.java.lazy.LazyJavaResolverContext
import org.jetbrains.kotlin.load.java.structure.JavaAnnotation
import org.jetbrains.kotlin.name.FqName
import org.jetbrains.kotlin.name.Name
import org.jetbrains.kotlin.resolve.constants.ConstantValue
import org.jetbrains.kotlin.storage.NotNullLazyValue
import org.jetbrains.kotlin.storage.getValue
import org.jetbrains.kotlin.types.SimpleType

open class LazyAnnotationDescriptor(
    c: LazyJavaResolverContext,
    fqNameDescriptor: JavaAnnotation?,
    override val fqName: FqName
) : AnnotationDescriptor, PossiblyExternalAnnotationDescriptor {
    /**
     * Falls back to NO_SOURCE when no Java annotation is given.
     */
    override val source: SourceElement = fqNameDescriptor?.let { c.components.sourceElementFactory.source(it) }
        ?: SourceElement.NO_SOURCE

    private val typeLazy: NotNullLazyValue<SimpleType> = c.storageManager.createLazyValue {
        // Looks fqName up among the built-in classes, so fqName must name a built-in class; the
        // lookup waits until type is first read.
        c.module.builtIns.getBuiltInClassByFqName(fqName).defaultType
    }

    /**
     * Null when there is no Java annotation or when it has no arguments.
     */
    val firstArgument = fqNameDescriptor?.arguments?.firstOrNull()

    override val allValueArguments: Map<Name, ConstantValue<*>>
        get() = emptyMap()

    override val type: SimpleType by typeLazy

    /**
     * A null annotation counts as not external, because null == true is false.
     */
    private val fromSource: Boolean = fqNameDescriptor?.isIdeExternalAnnotation == true

    override val isIdeExternalAnnotation: Boolean
        get() = fromSource
}
