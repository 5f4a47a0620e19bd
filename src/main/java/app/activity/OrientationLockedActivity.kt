/*
 * Activities built on this base stay in portrait, because the orientation is requested in onCreate
 * after the base class has finished its own setup.
 */
package app.activity

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
import android.os.Bundle
import app.base.BaseActivity

//强制竖屏
abstract class OrientationLockedActivity : BaseActivity() {
    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestedOrientation = SCREEN_ORIENTATION_PORTRAIT
    }
}
