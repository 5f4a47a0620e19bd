package app.entity

import app.model.AccountRecord

/**
 * The user profile the server answers: the app update it offers (updateRecord) and how that
 * update may be taken.
 */
class AppUpdateInfo {
    var updateRecord: AccountRecord? = null
    var isInAppUpdateAllowed = false
    var isUpdateAvailable = false
    var isUpdateInProgress = false

    fun hasAccountRecord() = updateRecord != null

    fun getAccountRecord() = updateRecord
}
