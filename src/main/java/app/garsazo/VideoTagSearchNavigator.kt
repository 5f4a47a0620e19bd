/*
 * Passes the fragment, content id, tag id and name, whoRequest list and launcher straight to
 * VideoTagSearchActivity.launch.
 */
package app.garsazo

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import app.content.navigation.TaggedContentNavigator
import com.galsanex.module_video.ui.activities.VideoTagSearchActivity

class VideoTagSearchNavigator : TaggedContentNavigator {
    override fun launchTaggedFragment(
        fragment: Fragment,
        contentId: String,
        tagId: Int,
        tagName: String,
        whoRequest: ArrayList<Int>,
        launcher: ActivityResultLauncher<Intent>
    ) {
        VideoTagSearchActivity.launch(fragment, contentId, tagId, tagName, whoRequest, launcher)
    }
}
