/*
 * Application class that, after base setup, calls the AppInitializer held in startup with the
 * flags true and false; the remaining members forward to base-class or registry calls.
 */
package com.galsanex.poptoon

import app.base.BaseApplication
import app.prefs.PrefsStore
import com.galsanex.bizlibrary.architecture.AppContext
import startup.DataManagerRegistry
import app.home.main.AppInitializer

class RoamApplication : BaseApplication() {

    val startup = AppInitializer()

    override fun onCreate() {
        super.onCreate()
        initStartup()
    }

    val storage: PrefsStore
        get() = preferenceRepository.settingsStore

    /** Applies the string-table texts once the tables are loaded. */
    fun startup() = applyStringConfig()

    /**
     * Passes the shared AppContext instance to the data manager registry's init.
     */
    fun initializeModules() = DataManagerRegistry.getInstance().init(AppContext.getInstance())

    fun loadStartup() = markAdLoaded()

    fun initStartup() {
        startup.initAll(this, true, false)
    }
}
