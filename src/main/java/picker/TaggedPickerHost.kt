/*
 * Declares a fragment-based picker request that carries a tag id and a tag name besides the
 * content id and the requester list.
 */
package picker

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import module.LifecycleHost

interface TaggedPickerHost : LifecycleHost{
    fun requestWithTag(
        fragment: Fragment,
        contentId: String,
        tagId: Int,
        tagName: String,
        whoRequest: ArrayList<Int>,
        launcher: ActivityResultLauncher<Intent>
    )
}
