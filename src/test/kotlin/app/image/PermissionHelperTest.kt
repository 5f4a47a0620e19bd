package app.image

import android.Manifest
import android.content.pm.PackageManager
import android.content.pm.PermissionGroupInfo
import android.os.Looper
import android.widget.Button
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PermissionHelperTest {

    @Test
    fun grantedPermissionsRunTheOperation() {
        shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>())
            .grantPermissions(Manifest.permission.CAMERA)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        var operated = false

        PermissionHelper.requestPermissions(activity, { operated = true }, Manifest.permission.CAMERA)
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(operated)
    }

    @Test
    fun deniedPermissionOffersSettingsThenToastsTheDeniedList() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        shadowOf(app.packageManager).addPermissionGroupInfo(PermissionGroupInfo().apply {
            name = Manifest.permission_group.CAMERA
            labelRes = android.R.string.untitled
            icon = android.R.drawable.ic_menu_camera
        })
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        var operated = false

        PermissionHelper.requestPermissions(activity, { operated = true }, Manifest.permission.CAMERA)
        shadowOf(Looper.getMainLooper()).idle()
        val request = shadowOf(activity).lastRequestedPermission
        @Suppress("DEPRECATION")
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            intArrayOf(PackageManager.PERMISSION_DENIED))
        shadowOf(Looper.getMainLooper()).idle()

        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        dialog.findViewById<Button>(com.permissionx.guolindev.R.id.negativeBtn).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertFalse(operated)
        assertEquals("[android.permission.CAMERA]", ShadowToast.getTextOfLatestToast())
    }
}
