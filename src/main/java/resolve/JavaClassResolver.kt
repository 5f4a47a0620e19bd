/*
 * Finds the ClassDescriptor for a JavaClass by one of three routes. Source classes with a
 * qualified name come straight from the resolver cache. Top-level classes are resolved through the
 * first package fragment of their name's parent package. Nested classes recurse to the outer class
 * and look the simple name up in its static scope. Any step that finds nothing returns null.
 */
package resolve

import structure.ClassOrigin
import app.classmodel.JavaClass
import caches.JavaResolverCache
import descriptors.ClassDescriptor
import lookup.LookupLocation
import fragments.LazyJavaPackageScope
import providers.PackageFragmentProvider

class JavaClassResolver(
    packageFragmentProvider: PackageFragmentProvider,
    javaResolverCache: JavaResolverCache
) {

    val packageFragmentProvider: PackageFragmentProvider = packageFragmentProvider
    private val javaResolverCache: JavaResolverCache = javaResolverCache

    fun resolveClass(javaClass: JavaClass): ClassDescriptor? {
        val fq = javaClass.getFqName()
        if (fq != null && javaClass.getOriginKind() === ClassOrigin.SOURCE) {
            return javaResolverCache.get(fq)
        }
        val outer = javaClass.getOuterClass()
        if (outer == null) {
            if (fq == null) return null
            val fragments = packageFragmentProvider.getPackageFragments(fq.parent())
            // Only the first fragment is consulted; an empty list gives null.
            val lpf = fragments.firstOrNull() as LazyJavaPackageScope?
            return lpf?.resolveClass(javaClass)
        } else {
            // Recursion climbs one nesting level per call until it reaches a top-level or cached
            // source class.
            val outerCd = resolveClass(outer) ?: return null
            val staticScope = outerCd.getStaticScope() ?: return null
            val name = javaClass.getName()
            val classifier = staticScope.getContributedClassifier(name, LookupLocation.FROM_JAVA_LOADER)
            // A classifier that is not a ClassDescriptor yields null.
            return classifier as? ClassDescriptor
        }
    }
}
