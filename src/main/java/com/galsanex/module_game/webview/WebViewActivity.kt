/*
 * Hosts a game session in two fragment containers. A WebViewFragment in the secondary container
 * loads the URL from the launch intent, and a GameModule fragment goes into the primary container
 * on demand. Lifecycle events, back presses, activity results and finish are all forwarded to the
 * GameModule taken from ModuleManager. The web fragment reports back through its Callback, whose
 * handlers post fragment changes to the UI thread. WebViewModel records whether the game fragment
 * is shown, and fragments are found by tags read from localized strings.
 */
package com.galsanex.module_game.webview

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.fragment.app.FragmentContainerView
import androidx.lifecycle.ViewModelProvider
import app.base.BaseActivity
import app.logger.Logger
import app.account.UserAccountManager
import app.storage2.AppInitializer
import module.ModuleManager
import game.GameModule
import viewmodel.WebViewModel
import java.net.URLEncoder
import com.galsanex.module_game.R

open class WebViewActivity : BaseActivity(), WebViewFragment.Callback {

    /**
     * Scoped to this activity through ViewModelProvider and created on first access, which happens
     * in onBaseCreate.
     */
    val viewModel by lazy { ViewModelProvider(this).get(WebViewModel::class.java) }
    private var primaryContainer: FragmentContainerView? = null
    private var secondaryContainer: FragmentContainerView? = null
    /**
     * Orientation from the launch intent, defaulting to 0. It is handed to GameModule when the
     * game fragment is created.
     */
    private var orientation: Int = 0

    /**
     * The view model is initialised with the intent data before initViews, because
     * addWebViewFragment reads its URL.
     */
    override fun onBaseCreate(savedInstanceState: Bundle?) {
        super.onBaseCreate(savedInstanceState)
        val url = intent.getStringExtra(AppInitializer.getLocalizedString(30466))
        orientation = intent.getIntExtra(AppInitializer.getLocalizedString(30467), 0)
        val id = intent.getStringExtra(AppInitializer.getLocalizedString(30762))

        setContentView(R.layout.activity_webview)
        viewModel.init(url, id, orientation)
        initViews()
        viewModel.reset()
    }

    override fun onBaseDestroy() {
        super.onBaseDestroy()
        ModuleManager.getInstance().getModule(GameModule::class.java).onDestroy(this)
    }

    /**
     * A game fragment that is found is removed and the press stops there. Only when there is no
     * game fragment does the press reach the module, the base class and quit.
     */
    override fun onBaseBackPressed() {
        if (removeGameFragment()) return
        ModuleManager.getInstance().getModule(GameModule::class.java).onBackPressed(this)
        super.onBaseBackPressed()
        quit()
    }

    override fun isActivityResumable(): Boolean = true

    override fun onBasePause() {
        super.onBasePause()
        // The keep-screen-on flag is cleared here and added again in onBaseResume.
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        ModuleManager.getInstance().getModule(GameModule::class.java).onPause(this)
    }

    override fun onBaseResume() {
        super.onBaseResume()
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        ModuleManager.getInstance().getModule(GameModule::class.java).onResume(this)
    }

    /**
     * The game fragment, found by its tag, gets the result directly, and then the module receives
     * it too.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val gameFragment = supportFragmentManager.findFragmentByTag(AppInitializer.getLocalizedString(30122))
        gameFragment?.onActivityResult(requestCode, resultCode, data)
        ModuleManager.getInstance().getModule(GameModule::class.java).onActivityResult(
            this, requestCode, resultCode, data
        )
    }

    override fun onBaseStop() {
        super.onBaseStop()
        ModuleManager.getInstance().getModule(GameModule::class.java).onStop(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        markResumedOnce()
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        super.onCreate(savedInstanceState)
    }

    /**
     * The module is told before the activity finishes. quit ends here as well, so onFinish also
     * runs on that path.
     */
    override fun finish() {
        ModuleManager.getInstance().getModule(GameModule::class.java).onFinish(this)
        super.finish()
    }

    override fun onFirstResume() {
        super.onFirstResume()
        ModuleManager.getInstance().getModule(GameModule::class.java).onFirstResume(this)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        ModuleManager.getInstance().getModule(GameModule::class.java).onNewIntent(this, intent)
    }

    override fun onResumeAgain() {
        super.onResumeAgain()
        ModuleManager.getInstance().getModule(GameModule::class.java).onResumeAgain(this)
    }

    override fun onSaveInstanceStateHook(savedInstanceState: Bundle) {}

    override fun onRestoreInstanceStateHook(savedInstanceState: Bundle) {}

    /**
     * Methods marked JavascriptInterface run on a WebView background thread, so the fragment
     * removals and finish are posted to the UI thread. The web fragment is removed first, which
     * also clears its callback.
     */
    override fun quit() {
        runOnUiThread {
            removeWebViewFragment()
            removeGameFragment()
            finish()
        }
    }

    override fun recharge() {
        runOnUiThread { showGameFragment() }
    }

    /**
     * The game fragment is removed before the script runs. Because this block runs on the UI
     * thread, the main-thread check in evaluateScriptIfMainThread passes.
     */
    override fun onWebViewReady() {
        runOnUiThread {
            removeGameFragment()
            val fragment = supportFragmentManager.findFragmentByTag(AppInitializer.getLocalizedString(30121))
            if (fragment is WebViewFragment) {
                fragment.evaluateScriptIfMainThread()
            }
        }
    }

    override fun onGameHidden() {
        runOnUiThread { removeGameFragment() }
    }

    private fun initViews() {
        primaryContainer = findViewById(R.id.primaryContainer)
        secondaryContainer = findViewById(R.id.secondaryContainer)

        viewModel.reset()

        addWebViewFragment()
    }

    /**
     * The view model flag stops repeated recharge calls from creating a second game fragment. The
     * flag is set at once, even though commit applies the transaction later.
     */
    fun showGameFragment() {
        if (viewModel.isGameShown()) return
        primaryContainer?.visibility = View.VISIBLE
        val fragment = ModuleManager.getInstance()
            .getModule(GameModule::class.java)
            .createFragment(orientation)

        supportFragmentManager
            .beginTransaction()
            .replace(
                R.id.primaryContainer,
                fragment,
                AppInitializer.getLocalizedString(30122)
            )
            .commit()

        viewModel.setGameShown(true)
    }

    /**
     * The callback is set on the fragment object itself, not in its arguments. User id and token
     * fall back to empty strings, and the language argument is always empty.
     */
    fun addWebViewFragment() {
        val webViewFragment = WebViewFragment()
        webViewFragment.setCallback(this@WebViewActivity)
        webViewFragment.arguments = WebViewFragment.buildArguments(
            viewModel.getUrl(),
            UserAccountManager.getInstance().userId ?: "",
            UserAccountManager.getInstance().token ?: "",
            ""
        )

        supportFragmentManager
            .beginTransaction()
            .replace(
                R.id.secondaryContainer,
                webViewFragment,
                AppInitializer.getLocalizedString(30121)
            )
            .commit()
    }

    /**
     * Returns true only when a tagged game fragment existed and its removal commit did not throw.
     * The shown flag is cleared in every case, even when nothing was found.
     */
    fun removeGameFragment(): Boolean {
        var removed = false
        val fragment = supportFragmentManager.findFragmentByTag(AppInitializer.getLocalizedString(30122))
        if (fragment != null) {
            try {
                supportFragmentManager.beginTransaction()
                    .remove(fragment)
                    .commit()
                removed = true
            } catch (e: Exception) {
                Logger.logException(e)
            }
        }

        viewModel.setGameShown(false)
        return removed
    }

    /**
     * Clearing the callback first means later quit or recharge calls from the page no longer reach
     * this activity. Returns false when no fragment is found or the commit throws.
     */
    fun removeWebViewFragment(): Boolean {
        val fragment = supportFragmentManager.findFragmentByTag(AppInitializer.getLocalizedString(30121))
        if (fragment != null) {
            try {
                if (fragment is WebViewFragment) {
                    fragment.clearCallback()
                }
                supportFragmentManager.beginTransaction()
                    .remove(fragment)
                    .commit()
                return true
            } catch (e: Exception) {
                Logger.logException(e)
            }
        }

        return false
    }

    /**
     * The URL is stored form-encoded, so onBaseCreate reads back the encoded string.
     */
    companion object {
        fun start(activity: Activity, url: String, gameId: String, orientation: Int) {
            val intent = Intent(activity, WebViewActivity::class.java)
            intent.putExtra(
                AppInitializer.getLocalizedString(30466),
                URLEncoder.encode(url)
            )
            intent.putExtra(
                AppInitializer.getLocalizedString(30467),
                orientation
            )
            intent.putExtra(AppInitializer.getLocalizedString(30762), gameId)
            activity.startActivity(intent)
        }
    }

}
