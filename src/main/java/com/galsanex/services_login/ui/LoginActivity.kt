/*
 * An orientation-locked, non-fullscreen activity that saves and restores no state and adds nothing
 * beyond its base class.
 */
package com.galsanex.services_login.ui

import android.os.Bundle
import app.activity.OrientationLockedActivity

class LoginActivity : OrientationLockedActivity() {
  override fun isFullScreen2(): Boolean {
    return false
  }

  override fun onSaveState(savedInstanceState: Bundle) {}
  override fun onRestoreState(savedInstanceState: Bundle) {}
}
