/*
 * Declares a LifecycleHost contract for opening tagged content from a fragment, passing the
 * content id, the tag's id and name, the whoRequest list and the result launcher.
 */
package app.content.navigation

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import module.LifecycleHost

interface TaggedContentNavigator : LifecycleHost {
    fun launchTaggedFragment(
        fragment: Fragment,
        contentId: String,
        tagId: Int,
        tagName: String,
        whoRequest: ArrayList<Int>,
        launcher: ActivityResultLauncher<Intent>
    )
}
