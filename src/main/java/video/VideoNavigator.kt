package video

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import module.LifecycleHost

/**
 * Opens a VIP-zone video's detail, from an activity or from a fragment that takes the result
 * through its launcher. Callers use several names for the same two calls.
 */
interface VideoNavigator : LifecycleHost {
    fun openVideoDetail(activity: Activity, requestCode: Int, contentId: String, whoRequest: ArrayList<Int>)

    fun openVideoDetailForResult(
        fragment: Fragment,
        launcher: ActivityResultLauncher<Intent>,
        contentId: String,
        whoRequest: ArrayList<Int>,
    )

    fun startVideoActivity(activity: Activity, requestCode: Int, contentId: String, whoRequest: ArrayList<Int>) =
        openVideoDetail(activity, requestCode, contentId, whoRequest)

    fun startActivityForVideo(activity: Activity, requestCode: Int, contentId: String, whoRequest: ArrayList<Int>) =
        openVideoDetail(activity, requestCode, contentId, whoRequest)

    fun startActivityForContent(activity: Activity, requestCode: Int, contentId: String, whoRequest: ArrayList<Int>) =
        openVideoDetail(activity, requestCode, contentId, whoRequest)

    fun openVideoDetail(
        fragment: Fragment,
        launcher: ActivityResultLauncher<Intent>,
        contentId: String,
        whoRequest: ArrayList<Int>,
    ) = openVideoDetailForResult(fragment, launcher, contentId, whoRequest)

    fun launchDetail(
        fragment: Fragment,
        launcher: ActivityResultLauncher<Intent>,
        contentId: String,
        whoRequest: ArrayList<Int>,
    ) = openVideoDetailForResult(fragment, launcher, contentId, whoRequest)
}
