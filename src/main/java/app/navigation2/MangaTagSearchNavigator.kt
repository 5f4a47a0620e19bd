/*
 * Forwards a tagged picker request to MangaTagSearchActivity, passing on the fragment, content id,
 * tag id and name, requester list and launcher unchanged.
 */
package app.navigation2

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import com.galsanex.module_manga.ui.recomend.MangaTagSearchActivity
import picker.TaggedPickerHost

/**
 * MangaTagSearch 页面的 Navigator 实现。
 */
class MangaTagSearchNavigator : TaggedPickerHost {

    /**
     * Any result reaches the fragment through the passed launcher.
     */
    override fun requestWithTag(fragment: Fragment, contentId: String, tagId: Int, tagName: String, whoRequest: ArrayList<Int>, launcher: ActivityResultLauncher<Intent>) {
        MangaTagSearchActivity.start(fragment, contentId, tagId, tagName, whoRequest, launcher)
    }
}
