/*
 * Declares itself full screen, saves and restores no state of its own, and finishes on every
 * resume, so it is only on screen briefly.
 */
package com.galsanex.services_wallet.xshop.xlinknav

import app.activity.OrientationLockedActivity
import android.os.Bundle

class ShopAppLinkActivity : OrientationLockedActivity() {

    override fun onBaseSaveInstanceState(savedInstanceState: Bundle) {}

    override fun onBaseRestoreInstanceState(savedInstanceState: Bundle) {}

    override fun isFullScreen2(): Boolean = true

    override fun onBaseCreate(savedInstanceState: Bundle?) {
        super.onBaseCreate(savedInstanceState)
    }

    // Closes as soon as it is resumed
    override fun onBaseResume() {
        super.onBaseResume()
        finish()
    }
}
