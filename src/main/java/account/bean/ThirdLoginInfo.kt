package account.bean

import app.api.ReportPayload

/**
 * One saved third-party account: a Google account carries [googleLoginInfo], a Facebook one
 * [facebookLoginInfo].
 */
data class ThirdLoginInfo(
    val time: Long,
    val userId: String?,
    val googleLoginInfo: ReportPayload.DeviceInfo?,
    val facebookLoginInfo: ReportPayload.AppInfo?
) {
    val deviceInfo: ReportPayload.DeviceInfo?
        get() = googleLoginInfo
    val appInfo: ReportPayload.AppInfo?
        get() = facebookLoginInfo

    fun deviceInfo() = googleLoginInfo
    fun appInfo() = facebookLoginInfo
    fun displayValue() = userId
}
