package app.classmodel

/**
 * True only for exactly one parameter whose type is a class named java.lang.Object; any other
 * shape gives false.
 */
fun FunctionDescriptor.hasObjectParameter(): Boolean =
    ((valueParameters.singleOrNull()?.type as? JavaClassType)?.classifier as? JavaClass)?.fqName?.asString() == "java.lang.Object"

// See java.lang.Object for the list of special functions
val FunctionDescriptor.isObjectMethod
    get() =
        when (name.asString()) {
            "toString", "hashCode" -> valueParameters.isEmpty()
            "equals" -> hasObjectParameter()
            else -> false
        }

/**
 * Only interface members can count here; class members always give false.
 */
val JavaMember.isObjectMethodOverride
    get() =
        // Only interface functions whose signature matches one of java.lang.Object's methods count
        containingClass.isInterface && this is FunctionDescriptor && isObjectMethod
