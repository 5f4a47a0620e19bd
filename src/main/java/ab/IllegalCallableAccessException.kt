/*
 * Checked exception that wraps an IllegalAccessException as its cause, adding no message or state
 * of its own.
 */
package ab

internal class IllegalCallableAccessException(
	cause: IllegalAccessException
) : Exception(cause)
