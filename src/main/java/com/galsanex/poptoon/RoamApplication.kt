package com.galsanex.poptoon

import app.base.BaseApplication
import startup.AppInitializer

class RoamApplication : BaseApplication() {

    val startup = AppInitializer()

    override fun onCreate() {
        super.onCreate()
        initStartup()
    }

    fun initStartup() {
        // This runs after BaseApplication.onCreate, so startup initialisation sees the base setup.
        startup.initAll(this, true, false)
    }
}
