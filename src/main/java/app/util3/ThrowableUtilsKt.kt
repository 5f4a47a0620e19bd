package app.util3

/**
 * Matches by canonical class name, so the class need not be on the classpath; superclasses are
 * checked too, so subclasses count.
 */
fun Throwable.isProcessCanceled(): Boolean {
    var clazz: Class<*>? = javaClass
    while (clazz != null) {
        if (clazz.canonicalName == "com.intellij.openapi.progress.ProcessCanceledException") {
            return true
        }
        clazz = clazz.superclass
    }
    return false
}

// Rethrows e unchanged; the return type lets callers write `throw toRuntimeException(e)`.
fun toRuntimeException(e: Throwable): RuntimeException {
    throw e
}
