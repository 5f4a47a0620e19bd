/*
 * Holds one shared AppContext that keeps the BaseApplication and that application's
 * SharedViewModel component provider once initialize has run. App reads the stored application and
 * fails through checkNotNull when none is set, so initialize or setApp must run before App, getApp
 * or sendBroadcastResult. shouldRetry decides from the server type alone, and sendBroadcastResult
 * sends the failure details as a broadcast limited to the application's own package.
 */
package com.galsanex.bizlibrary.architecture

import android.content.Intent
import app.storage2.AppInitializer
import app.event.SharedViewModel
import app.base.BaseApplication

/***
 * Singleton giving access to the application
 * and its component provider
 */
class AppContext private constructor() {

    private var app: BaseApplication? = null
    private var componentProvider: SharedViewModel? = null

    /**
     * Renamed on the JVM so this getter does not clash with the getApp() function below.
     */
    @get:JvmName("requireApp")
    val App: BaseApplication
        get() {
            // Throws IllegalStateException when no application has been stored.
            checkNotNull(app)
            return app!!
        }


    fun initialize(app: BaseApplication) {
        // Returns early only when both fields are set. After a lone setApp call, componentProvider
        // is still null, so initialize runs and replaces the app.
        if (this.app != null && componentProvider != null) {
            return
        }
        this.app = app
        componentProvider = app.componentProvider

    }

    fun getApp(): BaseApplication = App

    /**
     * Stores only the app, so isInitialized stays false until initialize also stores
     * componentProvider.
     */
    fun setApp(app: BaseApplication) {
        this.app = app
    }

    fun init(app: BaseApplication) = initialize(app)

    fun isInitialized(): Boolean {
        return app != null && componentProvider != null
    }


    companion object {
        private val instance = AppContext()

        fun getInstance(): AppContext {
            return instance
        }
    }

    /**
     * Only httpOrServerType decides the result: 126 through 129 inclusive give true, so 127 gives
     * true and 130 gives false. failureHttpCode and error are not read.
     */
    fun shouldRetry(failureHttpCode: Int, httpOrServerType: Int, error: String?): Boolean {
        when (httpOrServerType) {
            in 126..129 -> {
                return true

            }

            else -> return false

        }
    }

    fun sendBroadcastResult(
        failureHttpCode: Int,
        httpOrServerType: Int,
        error: String?
    ) {
        val intent = Intent()
        // The action and both extra keys come from AppInitializer.decode.
        intent.action = AppInitializer.decode(30672)
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        intent.putExtra(AppInitializer.decode(30673), httpOrServerType)
        intent.putExtra(AppInitializer.decode(30674), failureHttpCode)
        // setPackage limits delivery to receivers in this application's package.
        intent.setPackage(App.getPackageName())
        App.sendBroadcast(intent)
    }
}
