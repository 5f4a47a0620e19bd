/*
 * Opens the video detail activity in one of two ways: directly from an activity, or from a
 * fragment through a caller-supplied result launcher.
 */
package app.ralrero

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import video.VideoNavigator
import com.galsanex.module_gardarix.ui.activities.VIPZVideoDetailActivity

class GardaRixVideoNavigator : VideoNavigator {
    override fun openVideoDetail(activity: Activity, requestCode: Int, contentId: String, whoRequest: ArrayList<Int>) {
        // Only the content id and the requester list are handed to the launch helper.
        VIPZVideoDetailActivity.launch(activity, contentId, whoRequest)
    }

    override fun openVideoDetailForResult(
        fragment: Fragment,
        launcher: ActivityResultLauncher<Intent>,
        contentId: String,
        whoRequest: ArrayList<Int>,
    ) {
        // The fragment variant forwards the caller's launcher along with the content id and the
        // requester list.
        VIPZVideoDetailActivity.launchFromFragment(fragment, launcher, contentId, whoRequest)
    }
}
