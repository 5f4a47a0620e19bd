/*
 * Writes each received nullable Boolean to the log as text under a localized label.
 */
package com.galsanex.module_me.ui.fragment

import app.logger.Logger
import app.storage2.AppInitializer

object ReadStatusLogger : (Boolean?) -> Unit {
    override fun invoke(status: Boolean?) {
        Logger.writeLog(
            AppInitializer.getLocalizedString(30951),
            status.toString()
        )
    }
}
