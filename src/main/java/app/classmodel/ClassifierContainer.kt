/*
 * Finds a classifier by fully qualified name: the first whose class id matches, otherwise null.
 */
package app.classmodel

import naming.FqName

interface ClassifierContainer: ClassifierContainerBase {
    fun findClassByFqName(fqName: FqName): ClassDescriptor? = getClassifiers().firstOrNull { it.classId?.asSingleFqName() == fqName }
}
