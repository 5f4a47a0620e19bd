/*
 * Declares two ways to start a picker: one from an activity with a request code, the other from a
 * fragment with a result launcher.
 */
package picker

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import module.LifecycleHost

interface PickerHost : LifecycleHost{
    fun requestFromActivity(activity: Activity,requestCode: Int, contentId: String, whoRequest: ArrayList<Int>)
    fun requestFromFragment(fragment: Fragment,launcher: ActivityResultLauncher<Intent>, contentId: String, whoRequest: ArrayList<Int>)
}
