/*
 * Carries a failure's integer code, an integer failure kind and an optional error message.
 */
package app.bean

data class FailureBean(
    val failureCode: Int,
    val httpOrServerType: Int,
    val errMsg: String?,
) {
    override fun toString(): String = "RBRepoOnFailureBean(failureCode=$failureCode, httpOrServerType=$httpOrServerType, errMsg=$errMsg)"
}
