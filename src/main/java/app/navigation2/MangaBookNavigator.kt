/*
 * Adapts the PickerHost callbacks to MangaBookActivity launches, passing contentId and whoRequest
 * through unchanged.
 */
package app.navigation2

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import com.galsanex.module_manga.ui.detail.MangaBookActivity
import picker.PickerHost

/**
 * MangaBook 页面的 Navigator 实现。
 * 实现 PickerHost 接口，适配 MangaBookActivity。
 */
class MangaBookNavigator : PickerHost {

    /**
     * requestCode is not forwarded, because this path opens the page with MangaBookActivity.start.
     */
    override fun requestFromActivity(activity: android.app.Activity, requestCode: Int, contentId: String, whoRequest: ArrayList<Int>) {
        MangaBookActivity.start(activity, contentId, whoRequest)
    }

    /**
     * The fragment path uses startForResult with the caller's launcher, so any result comes back
     * through that launcher.
     */
    override fun requestFromFragment(fragment: Fragment, launcher: ActivityResultLauncher<Intent>, contentId: String, whoRequest: ArrayList<Int>) {
        MangaBookActivity.startForResult(fragment, launcher, contentId, whoRequest)
    }
}
