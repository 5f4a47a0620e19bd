/*
 * Declares a LifecycleHost contract for opening content by id, either from a fragment through an
 * ActivityResultLauncher or from an activity with a request code, each passing a whoRequest
 * integer list.
 */
package app.content.navigation

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import module.LifecycleHost

interface ContentNavigator : LifecycleHost {
    fun launchFragmentForContent(
        fragment: Fragment,
        launcher: ActivityResultLauncher<Intent>,
        contentId: String,
        whoRequest: ArrayList<Int>
    )

    fun startActivityForContent(
        activity: Activity,
        requestCode: Int,
        contentId: String,
        whoRequest: ArrayList<Int>
    )
}
