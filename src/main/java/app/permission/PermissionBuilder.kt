package app.permission

import androidx.fragment.app.FragmentActivity

object PermissionBuilder {
    fun init(activity: FragmentActivity) = PermissionRequester(activity)
}
