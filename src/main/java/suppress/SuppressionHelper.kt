/*
 * Reaches Throwable's suppression methods through reflection, so adding a suppressed exception
 * does nothing when the method is absent. Creating the number utilities is an overridable
 * strategy.
 */
package suppress

import java.lang.reflect.Method
import numbers.DefaultNumberUtils
import numbers.NumberUtils

open class SuppressionHelper {
    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        // If no method was found, the call is skipped and the exception is not recorded.
        ThrowableMethods.addSuppressedMethod?.invoke(cause, exception)
    }

    open fun createStrategy(): NumberUtils {
        return DefaultNumberUtils()
    }

    // Reflective handles to Throwable's suppression methods, null when absent.
    object ThrowableMethods {
        @JvmField
        val addSuppressedMethod: Method?

        @JvmField
        val getSuppressedMethod: Method?

        init {
            val throwableMethods = Throwable::class.java.methods
            // Only the overload taking a single Throwable is accepted.
            addSuppressedMethod = throwableMethods.firstOrNull {
                it.name == "addSuppressed" && it.parameterTypes.singleOrNull() == Throwable::class.java
            }
            getSuppressedMethod = throwableMethods.firstOrNull { it.name == "getSuppressed" }
        }
    }
}
