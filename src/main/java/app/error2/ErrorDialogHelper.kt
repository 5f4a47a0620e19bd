/*
 * Turns numeric network error codes into localized toast or dialog messages and records
 * third-party login IDs in the application's cache preferences. Every user-facing text and every
 * cache key is looked up through AppInitializer.getLocalizedString by numeric id. The two error
 * methods share one message shape: base text, a shared suffix, then ": " and the code. The object
 * keeps no state of its own, so its methods can be called in any order.
 */
package app.error2

import android.app.Activity
import app.api.ReportPayload
import app.base.BaseApplication
import app.di.AppComponent
import app.dialog.CustomAlertDialog
import app.dialog.LoadingDialog
import app.image.ToastUtil
import app.login.viewmodel.SignupViewModel
import app.storage2.AppInitializer
import app.util.DateUtil

/**
 * 错误与对话框辅助类。
 *
 * - 加载指示器相关入口（当前为空实现）
 * - 根据错误码显示 Toast 或登录错误对话框
 * - 三方登录 ID 的本地缓存
 */
object ErrorDialogHelper {

    // ========== 加载指示器辅助 ==========

    /**
     * 显示指定类型的加载指示器入口，当前不执行任何操作。
     *
     * @param app 应用实例
     * @param type 加载指示器的类型
     * @param loadingDialog 加载进度对话框
     */
    fun showLoading(app: BaseApplication, type: Int, loadingDialog: LoadingDialog) {
    }

    /**
     * 在 SignupViewModel 场景下显示加载指示器的入口，当前不执行任何操作。
     *
     * @param app 应用实例
     * @param loadingDialog 加载进度对话框
     * @param viewModel 业务 ViewModel
     */
    fun showLoadingForViewModel(app: BaseApplication, loadingDialog: LoadingDialog, viewModel: SignupViewModel) {
    }

    /**
     * 隐藏指定类型的加载指示器入口，当前不执行任何操作。
     *
     * @param app 应用实例
     * @param type 加载指示器的类型
     * @param loadingDialog 加载进度对话框
     */
    fun hideLoading(app: BaseApplication, type: Int, loadingDialog: LoadingDialog) {
    }

    /**
     * 在 SignupViewModel 场景下隐藏加载指示器的入口，当前不执行任何操作。
     *
     * @param app 应用实例
     * @param loadingDialog 加载进度对话框
     * @param viewModel 业务 ViewModel
     */
    fun hideLoadingForViewModel(app: BaseApplication, loadingDialog: LoadingDialog, viewModel: SignupViewModel) {
    }

    // ========== 样式创建辅助 ==========

    /**
     * 创建新的 [ReportPayload.AppInfo]。
     */
    fun newFacebookLoginInfo(app: BaseApplication, loadingDialog: LoadingDialog): ReportPayload.AppInfo {
        // Both parameters are ignored; each call returns a newly constructed default instance.
        return ReportPayload.AppInfo()
    }

    /**
     * 创建新的 [ReportPayload.DeviceInfo]。
     */
    fun newGoogleLoginInfo(app: BaseApplication, loadingDialog: LoadingDialog): ReportPayload.DeviceInfo {
        return ReportPayload.DeviceInfo()
    }

    // ========== 核心错误对话框 ==========

    /**
     * 根据错误码显示 Toast 提示信息。
     *
     * 错误码 130、131、1211 不做提示。
     *
     * @param context 当前 Activity 用于显示 Toast
     * @param errorCode 网络返回的错误码
     */
    fun showErrorToast(context: Activity, errorCode: Int) {
        // Only the first when branch that matches runs. For example, code 127 selects string
        // 60134, and any code not listed, such as 500, falls back to 60107.
        val resId = when (errorCode) {
            0 -> 60155
            134 -> 60158
            // Returning from inside the when expression exits the whole method, so these three
            // codes show no toast at all.
            1211, 130, 131 -> return
            126 -> 60133
            127 -> 60134
            128 -> 60135
            129 -> 60136
            1201 -> 60137
            1202 -> 60138
            1203 -> 60139
            else -> 60107
        }

        val baseMsg = AppInitializer.getLocalizedString(resId)
        val extraMsg = AppInitializer.getLocalizedString(60152)
        // For code 127 the toast reads the 60134 text, the 60152 text, then ": 127".
        ToastUtil.showToast(context, "$baseMsg$extraMsg: $errorCode")
    }

    /**
     * 根据错误码显示登录错误对话框。
     *
     * 错误码 130、131 不做提示。
     *
     * @param errorCode 网络返回的错误码
     * @param loginErrorDialog 登录错误对话框
     */
    fun showLoginError(errorCode: Int, loginErrorDialog: CustomAlertDialog) {
        when (errorCode) {
            // Codes 0 and 133 use their own text (60157) and button label (60156). Here the dialog
            // closes when confirmed, unlike the other branches, which set dismissOnConfirm to
            // false.
            0, 133 -> {
                val baseMsg = AppInitializer.getLocalizedString(60157)
                val extraMsg = AppInitializer.getLocalizedString(60152)
                val buttonText = AppInitializer.getLocalizedString(60156)
                loginErrorDialog
                    .setTip("$baseMsg$extraMsg: $errorCode")
                    .setDismissOnConfirm(true)
                    .setConfirmText(buttonText)
                    .show()
            }

            // Only 130 and 131 are silenced here. Code 1211, which showErrorToast silences,
            // reaches the else branch below and shows the unknown-error dialog.
            130, 131 -> return

            126, 127, 128, 129, 134, 1201, 1202, 1203 -> {
                // The outer branch has already restricted the code to these eight values, so the
                // inner else is reached only by 1203.
                val resId = when (errorCode) {
                    126 -> 60133
                    127 -> 60134
                    128 -> 60135
                    129 -> 60136
                    134 -> 60158
                    1201 -> 60137
                    1202 -> 60138
                    else -> 60139
                }
                val baseMsg = AppInitializer.getLocalizedString(resId)
                val extraMsg = AppInitializer.getLocalizedString(60152)
                // These codes use button label 60073 instead of the 60156 used for codes 0 and
                // 133.
                val buttonText = AppInitializer.getLocalizedString(60073)
                loginErrorDialog
                    .setTip("$baseMsg$extraMsg: $errorCode")
                    .setDismissOnConfirm(false)
                    .setConfirmText(buttonText)
                    .show()
            }

            else -> {
                // 其他未知错误
                val baseMsg = AppInitializer.getLocalizedString(60153)
                val extraMsg = AppInitializer.getLocalizedString(60154)
                // The format differs from the other branches: the code sits between the two texts
                // with a comma before the suffix. For code 500 this gives base text, then "500,",
                // then the 60154 text.
                val noOperationMsg = "$baseMsg$errorCode,$extraMsg"
                val buttonText = AppInitializer.getLocalizedString(30047)

                // This branch calls setEmail with the 30047 text instead of setConfirmText.
                loginErrorDialog
                    .setTip(noOperationMsg)
                    .setDismissOnConfirm(false)
                    .setEmail(buttonText)
                    .show()
            }
        }
    }

    // ========== 三方登录辅助 ==========

    /**
     * 执行三方登录后的数据存储逻辑。
     *
     * 记录当前时间，并按登录类型保存三方登录 ID，同时移除另一类型已保存的值。
     *
     * @param app 应用实例
     * @param type 登录类型（0 或 1）
     * @param thirdLoginId 三方登录 ID
     */
    fun handleThirdLogin(app: BaseApplication, type: Int, thirdLoginId: String) {
        val startTime = AppComponent.instance.startTime
        // Nothing is written unless the component's startTime is strictly earlier than the current
        // time.
        if (startTime < DateUtil.currentMillis()) {
            val cache = app.cachePrefs

            // The timestamp is written before the type check, so it is saved for any type value,
            // including values other than 0 and 1.
            cache.putLong(AppInitializer.getLocalizedString(30063), DateUtil.currentMillis())
            when (type) {
                // Type 0 clears the key built from string 30061 and saves the ID under the 30062
                // key. Type 1 below does the reverse, so at most one of the two keys holds an ID
                // after a call.
                0 -> {
                    if (app.cachePrefs.contains(AppInitializer.getLocalizedString(30061))) {
                        app.cachePrefs.remove(AppInitializer.getLocalizedString(30061))
                    }
                    app.cachePrefs.putString(AppInitializer.getLocalizedString(30062), thirdLoginId)
                }
                1 -> {
                    if (app.cachePrefs.contains(AppInitializer.getLocalizedString(30062))) {
                        app.cachePrefs.remove(AppInitializer.getLocalizedString(30062))
                    }
                    app.cachePrefs.putString(AppInitializer.getLocalizedString(30061), thirdLoginId)
                }
            }
        }
    }

}
