/*
 * Sorts requested permission names into normal and special sets, using the activity's target SDK.
 * It then wraps both sets in a PermissionRequest together with the activity and fragment
 * references.
 */
package app.permission

import android.Manifest
import android.os.Build
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.permission.PermissionRequest

/**
 * 权限请求器，根据权限列表构建权限请求
 */
class PermissionRequester {

    private var activity: FragmentActivity? = null
    private var fragment: Fragment? = null

    constructor(activity: FragmentActivity) {
        this.activity = activity
    }

    /**
     * A name goes to the special set if SpecialPermissions lists it, and to the normal set
     * otherwise. LinkedHashSet drops duplicates while keeping first-seen order.
     */
    fun buildRequest(permissions: List<String>): PermissionRequest {
        // 使用 LinkedHashSet 保证顺序
        val normalPermissions = LinkedHashSet<String>()
        val specialPermissions = LinkedHashSet<String>()
        // 1. 区分普通权限与特殊权限
        val sdkInt = Build.VERSION.SDK_INT
        // 优先从 activity 取 targetSdkVersion，否则从 fragment 的 context 取
        val targetSdkVersion = if (activity != null) {
            activity!!.applicationInfo.targetSdkVersion
        } else {
            fragment!!.requireContext().applicationInfo.targetSdkVersion
        }
        for (permission in permissions) {
            if (SpecialPermissions.allSpecialPermissions().contains(permission)) {
                specialPermissions.add(permission)
            } else {
                normalPermissions.add(permission)
            }
        }

        // 2. 在 Android 10，或 Android 11 且 targetSdkVersion < 30 时，后台定位权限按普通权限请求
        if (specialPermissions.contains(Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
            // Because && binds tighter than ||, this means API 29, or API 30 with a target below
            // 30. In those cases background location moves to the normal set.
            if (sdkInt == 29 || sdkInt == 30 && targetSdkVersion < 30) {
                specialPermissions.remove(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                normalPermissions.add(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
            }
        }
        return PermissionRequest(activity, fragment, normalPermissions, specialPermissions)
    }
}
