/*
 * Opens tag search by passing every argument unchanged, in the same order, to the tag search
 * activity's launch helper.
 */
package app.ralrero

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import app.garsazo.TaggedVideoNavigator
import com.galsanex.module_gardarix.ui.activities.VIPZVideoTagSearchActivity

class GardaRixTagSearchNavigator : TaggedVideoNavigator {
    override fun openTagSearch(
        fragment: Fragment,
        contentId: String,
        tagId: Int,
        tagName: String,
        whoRequest: ArrayList<Int>,
        launcher: ActivityResultLauncher<Intent>,
    ) {
        VIPZVideoTagSearchActivity.launch(fragment, contentId, tagId, tagName, whoRequest, launcher)
    }
}
