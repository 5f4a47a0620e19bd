package app.garsazo

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import module.LifecycleHost

/** Opens the VIP zone's list of videos that share a tag. */
interface TaggedVideoNavigator : LifecycleHost {
    fun openTagSearch(
        fragment: Fragment,
        contentId: String,
        tagId: Int,
        tagName: String,
        whoRequest: ArrayList<Int>,
        launcher: ActivityResultLauncher<Intent>,
    )
}
