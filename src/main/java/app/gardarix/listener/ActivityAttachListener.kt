package app.gardarix.listener

import androidx.fragment.app.FragmentActivity

/**
 * 关联 Activity 时回调，传入当前 Activity
 */
interface ActivityAttachListener {
    /**
     * Typed as FragmentActivity, so implementers can use its fragment manager.
     */
    fun onActivityAttached(activity: FragmentActivity)
}
