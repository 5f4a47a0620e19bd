/*
 * Declares how a module is opened from an Activity: by type, with a keyed bundle, or by a
 * preselected module id.
 */
package app.nav

import android.app.Activity
import android.os.Bundle
import module.LifecycleHost

interface ModuleRouter: LifecycleHost {
    fun openModule(activity: Activity, opFrom: Int, type: Int, show: Boolean)
    fun openWithBundle(activity: Activity, bundleKey: String?, bundle: Bundle?)
    fun openAutoSelected(activity: Activity, autoSelectedModuleId: Int)
}
