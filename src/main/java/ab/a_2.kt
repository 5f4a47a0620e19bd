package ab

/**
 * Wraps an IllegalAccessException, keeping it as the cause.
 */
internal class a_2(
	cause: IllegalAccessException
) : Exception(cause)
