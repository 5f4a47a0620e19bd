package app.request

/**
 * The action codes the screens send with favourite and history reports (80001 and up for videos,
 * 90001 and up for comics) go to the server as they are.
 */
object RequestCodes {
    @JvmStatic
    fun toCode(code: Int): Int = code

    @JvmStatic
    fun toActionType(code: Int): Int = toCode(code)

    @JvmStatic
    fun getActionId(code: Int): Int = toCode(code)

    @JvmStatic
    fun resolve(code: Int): Int = toCode(code)
}
