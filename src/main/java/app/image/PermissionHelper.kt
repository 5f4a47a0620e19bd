package app.image

import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import app.permission.PermissionBuilder
import app.storage2.AppInitializer
import com.permissionx.guolindev.request.ExplainScope
import com.permissionx.guolindev.request.ForwardScope

object PermissionHelper {

    /**
     * onOperate runs only when every requested permission is granted. A partial grant shows a
     * toast and never calls onOperate.
     */
    fun requestPermissions(fragment: FragmentActivity, onOperate: () -> Unit, vararg permissions: String) {
        PermissionBuilder.init(fragment)
            .buildRequest(permissions.toList())
            .onExplainRequestReason { scope: ExplainScope, deniedList: List<String> ->
                showRationaleDialog(scope, deniedList)
            }
            .onForwardToSettings { scope: ForwardScope, deniedList: List<String> ->
                showSettingsDialog(scope, deniedList)
            }
            .request { allGranted: Boolean, grantedList: List<String>, deniedList: List<String> ->
                handleGrantResult(onOperate, fragment, allGranted, grantedList, deniedList)
            }
    }

    private fun showRationaleDialog(scope: ExplainScope, deniedList: List<String>) {
        val strings = AppInitializer.instance
        // Title and the two button texts come from string ids 60051, 60054 and 60055.
        scope.showRequestReasonDialog(deniedList, strings.getLocalizedString(60051), strings.getLocalizedString(60054), strings.getLocalizedString(60055))
    }

    private fun showSettingsDialog(scope: ForwardScope, deniedList: List<String>) {
        val strings = AppInitializer.instance
        scope.showForwardToSettingsDialog(deniedList, strings.getLocalizedString(60052), strings.getLocalizedString(60056), strings.getLocalizedString(60057))
    }

    private fun handleGrantResult(onOperate: () -> Unit, activity: FragmentActivity, allGranted: Boolean, grantedList: List<String>, deniedList: List<String>) {
        if (allGranted) {
            onOperate.invoke()
        } else {
            // The denied list is appended by its toString, e.g. "[android.permission.CAMERA]".
            Toast.makeText(activity, AppInitializer.instance.getLocalizedString(60053) + deniedList, Toast.LENGTH_SHORT).show()
        }
    }
}
