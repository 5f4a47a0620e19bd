/*
 * Wraps one result as a success flag, optional data of any type and an optional FailureBean; the
 * @JvmName getters give Java callers distinct names for the same three values.
 */
package app.bean

data class ResponseBean<T>(val success: Boolean, val data: T?, val error: FailureBean?) {
    val isSuccess: Boolean get() = success

    @JvmName("successValue")
    fun getSuccess(): Boolean = success

    @JvmName("isSuccessValue")
    fun isSuccess(): Boolean = success

    @JvmName("dataValue")
    fun getData(): T? = data

    @JvmName("errorValue")
    fun getError(): FailureBean? = error

    constructor(code: Boolean, data: T?, error: FailureBean? = null, vararg unused: Unit) : this(code, data, error)

    override fun toString(): String = "RBResponseBean(res=$success, data=$data, err=$error)"
}
