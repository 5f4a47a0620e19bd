/*
 * Singleton logging entry point: each log method fetches a tag through getTag and hands it, with
 * the message or Throwable, to writeLog, writeErrorLog or writeWarningLog.
 */
package app.logger

import app.storage2.AppInitializer

object Logger {

    fun logMsg(log: String) = logMessage(log)

    fun logMessage(log: String) {
        Logger.writeLog(getTag(), log)
    }

    fun writeLog(tag: String, log: String) {

    }

    fun writeErrorLog(tag: String, ex: Throwable, log: String) {

    }

    fun logException(ex: Throwable) {
        Logger.writeErrorLog(getTag(), ex, "")
    }

    fun logExceptionMessage(ex: Throwable, log: String) {
        Logger.writeErrorLog(getTag(), ex, log)
    }

    /**
     * The tag is not cached; every call looks it up again through
     * AppInitializer.getLocalizedString.
     */
    fun getTag(): String {
        return AppInitializer.getLocalizedString(30734)
    }

    fun logWarning(log: String) {
        writeWarningLog(getTag(), log)
    }

    fun writeWarningLog(tag: String, log: String) {

    }

}
