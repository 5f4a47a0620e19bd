/*
 * Opens VideoDetailActivity for a content id. From an Activity it calls startDefault and does not
 * use requestCode. From a Fragment it calls startForResult with the given launcher, so the result
 * comes back through that launcher.
 */
package app.garsazo

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import app.content.navigation.ContentNavigator
import com.galsanex.module_video.ui.activities.VideoDetailActivity

class VideoDetailNavigator : ContentNavigator {
    override fun startActivityForContent(
        activity: Activity,
        requestCode: Int,
        contentId: String,
        whoRequest: ArrayList<Int>
    ) {
        VideoDetailActivity.startDefault(activity, contentId, whoRequest)
    }

    override fun launchFragmentForContent(
        fragment: Fragment,
        launcher: ActivityResultLauncher<Intent>,
        contentId: String,
        whoRequest: ArrayList<Int>
    ) {
        VideoDetailActivity.startForResult(fragment, launcher, contentId, whoRequest)
    }
}
