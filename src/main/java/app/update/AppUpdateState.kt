/*
 * Holds one shared view of update status built from the installed version, the version reported by
 * the Play in-app update service, and update data supplied from outside. refresh reads the
 * installed version and then starts an asynchronous Play check, whose listener fills
 * availableVersion later. setUpdateData copies the outside flags and the minimum version.
 * isUpdateAvailable combines all these fields, so its answer depends on which of these calls have
 * already run.
 */
package app.update

import android.text.TextUtils
import app.base.BaseApplication
import app.config3.AppConfigs
import app.model.AccountRecord
import app.util.PackageInfoUtil
import app.entity.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManagerFactory

class AppUpdateState {
    companion object {
        private val instance = AppUpdateState()

        fun getInstance() = instance
    }

    private var versionName = ""
    private var installedVersionCode = 0
    private var availableVersion = 0
    private var minVersion = 0
    private var hasPendingUpdate = false
    private var inAppUpdateAllowed = false
    private var updateAvailable = false
    private var updateInProgress = false
    private var updateConfig: AccountRecord? = null
    fun checkForUpdate(context: BaseApplication) {
        hasPendingUpdate = false
        // hasPendingUpdate stays false until this listener fires, and again if Play reports a
        // version code of 0 or less.
        AppUpdateManagerFactory.create(context).appUpdateInfo.addOnSuccessListener { info ->
            hasPendingUpdate = true
            availableVersion = info.availableVersionCode()
            if (availableVersion <= 0) {
                hasPendingUpdate = false
            }
        }
    }

    fun getInstalledVersionCode(): Int = installedVersionCode

    fun getVersionName(): String = versionName
    fun getUpdateConfig(): AccountRecord? = updateConfig

    fun isUpdateNeeded(): Boolean = isUpdateAvailable(AppConfigs.getInstance().versionCode)

    fun isUpdateAvailable(version2Compare: Int): Boolean {
        return !inAppUpdateAllowed && !updateInProgress && updateAvailable && (updateConfig?.let {
            if (TextUtils.isEmpty(it.note)) {
                // With an empty note, an update counts when the compared version is below
                // minVersion; if Play has a pending update, the available version must also be
                // newer than the installed one. For example, installed 10, available 12,
                // minVersion 11 and version 10 give true. A non-empty note always gives true.
                !hasPendingUpdate && version2Compare < minVersion || hasPendingUpdate && availableVersion > installedVersionCode && version2Compare < minVersion
            } else {
                true
            }

        } ?: false)
    }

    /**
     * note: 需要先执行loadAppVersion方法
     */
    fun refresh(app: BaseApplication) {
        loadAppVersion(app)
        checkForUpdate(app)
    }

    fun loadAppVersion(app: BaseApplication) {
        installedVersionCode = PackageInfoUtil.getPackageInfo(app, app.packageName)?.versionCode ?: 0
        versionName = PackageInfoUtil.getPackageInfo(app, app.packageName)?.versionName ?: ""
    }

    fun setUpdateData(newUpdateData: AppUpdateInfo?) {
        updateConfig = newUpdateData?.updateRecord
        updateConfig?.let {
            minVersion = it.kind
        }
        newUpdateData?.let {
            inAppUpdateAllowed = it.isInAppUpdateAllowed
            updateAvailable = it.isUpdateAvailable
            updateInProgress = it.isUpdateInProgress
        }
    }
}
