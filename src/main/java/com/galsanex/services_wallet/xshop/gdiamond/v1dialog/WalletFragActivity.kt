/*
 * Hosts a diamond dialog fragment and forwards its lifecycle to the object returned by
 * DiamondDialogLauncher.get(). On creation it reads an integer fragment type from the intent,
 * inflates the container layout and adds the fragment the launcher builds for that type. Each
 * lifecycle, result, new-intent, finish and back-press hook then passes this activity to a
 * launcher method. Pair each hook with the launcher call it actually makes rather than going by
 * the method names.
 */
package com.galsanex.services_wallet.xshop.gdiamond.v1dialog

import android.content.Intent
import android.os.Bundle
import app.base.BaseActivity
import app.config.LayoutIds
import app.config.ViewIds
import app.storage2.AppInitializer
import app.wallet2.DiamondDialogLauncher

open class WalletFragActivity : BaseActivity() {

    override fun onBaseCreate(savedInstanceState: Bundle?) {
        super.onBaseCreate(savedInstanceState)
        // The extra's key is a localized string looked up by id, and a missing extra gives type 0.
        val fragType = intent.getIntExtra(AppInitializer.getLocalizedString(30467), 0)
        setContentView(LayoutIds.activityWalletFrag)
        val fragment = DiamondDialogLauncher.get().createDiamondDialog(fragType)
        supportFragmentManager.beginTransaction()
            .add(ViewIds.fragmentContainer, fragment)
            .commit()
    }

    override fun onBaseDestroy() {
        super.onBaseDestroy()
        DiamondDialogLauncher.get().onBillingStart(this)
    }

    override fun onBaseStop() {
        super.onBaseStop()
        DiamondDialogLauncher.get().onResume(this)
    }

    override fun onFirstResume() {
        super.onFirstResume()
        DiamondDialogLauncher.get().onDialogAttach(this)
    }

    override fun onResumeAgain() {
        super.onResumeAgain()
        DiamondDialogLauncher.get().onStop(this)
    }

    override fun onInitData(savedInstanceState: Bundle) {
    }

    override fun onInitView(savedInstanceState: Bundle) {
    }

    override fun isFullScreen2(): Boolean {
        return true
    }

    /**
     * The launcher is notified before super.finish() runs.
     */
    override fun finish() {
        DiamondDialogLauncher.get().onDestroyView(this)
        super.finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        DiamondDialogLauncher.get().onActivityResult(this, requestCode, resultCode, data)
    }

    /**
     * markResumedOnce is called before super.onCreate, ahead of any base-class creation work.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        markResumedOnce()
        super.onCreate(savedInstanceState)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        DiamondDialogLauncher.get().onNewIntent(this, intent)
    }

    override fun onResume() {
        super.onResume()
        DiamondDialogLauncher.get().onDialogDetach(this)
    }

    /**
     * The launcher call comes before the base back handling runs.
     */
    override fun handleBackPressed() {
        DiamondDialogLauncher.get().onDestroy(this)
        super.handleBackPressed()
    }

    companion object
}
