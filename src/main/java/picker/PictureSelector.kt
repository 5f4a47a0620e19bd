package picker

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import compress.ImageCompressConfig
import engine.PickerResultListener

/**
 * Picks pictures through the system's document picker (or takes one with the camera):
 * [PictureSelectorActivity] runs the system screen and hands the outcome back to the caller's
 * request code or launcher, where [obtainResult] reads it.
 */
class PictureSelector private constructor(private val activity: Activity?, private val fragment: Fragment?) {

    private val request = Intent()

    /** The system picker draws with its own theme and preview; these two settings don't reach it. */
    fun setTheme(themeId: Int) = this
    fun setPreviewEnabled(enabled: Boolean) = this

    fun openGallery(config: PictureSelectorConfig) = apply { request.putExtra(EXTRA_MIME_TYPE, config.mimeType) }
    fun enableCrop(enabled: Boolean) = apply { request.putExtra(EXTRA_CROP, enabled) }
    fun cropConfig(config: ImageCompressConfig) = apply { request.putExtra(EXTRA_OUTPUT, config) }
    fun maxSelectNum(count: Int) = apply { request.putExtra(EXTRA_MAX, count) }
    fun minSelectNum(count: Int) = apply { request.putExtra(EXTRA_MIN, count) }
    fun compressQuality(quality: Float) = apply { request.putExtra(EXTRA_QUALITY, quality) }
    fun compress(enabled: Boolean) = apply { request.putExtra(EXTRA_COMPRESS, enabled) }
    fun setGifEnabled(enabled: Boolean) = apply { request.putExtra(EXTRA_GIF, enabled) }
    fun setCameraEnabled(enabled: Boolean) = apply { request.putExtra(EXTRA_CAMERA, enabled) }
    fun resultListener(listener: PickerResultListener) = apply { request.putExtra(EXTRA_LISTENER, listener) }

    fun forResult(requestCode: Int) {
        val intent = pickerIntent()
        if (fragment != null) fragment.startActivityForResult(intent, requestCode)
        else activity?.startActivityForResult(intent, requestCode)
    }

    fun forResult(launcher: ActivityResultLauncher<Intent>) = launcher.launch(pickerIntent())

    /** Opens the camera; the picture is written where [config] says. */
    fun takePhoto(config: ImageCompressConfig, launcher: ActivityResultLauncher<Intent>) {
        request.putExtra(EXTRA_TAKE_PHOTO, true).putExtra(EXTRA_OUTPUT, config)
        launcher.launch(pickerIntent())
    }

    private fun pickerIntent(): Intent {
        val context: Context = fragment?.requireContext() ?: activity!!
        return Intent(request).setClass(context, PictureSelectorActivity::class.java)
    }

    companion object {
        internal const val EXTRA_MIME_TYPE = "picker.mimeType"
        internal const val EXTRA_CROP = "picker.crop"
        internal const val EXTRA_OUTPUT = "picker.output"
        internal const val EXTRA_MAX = "picker.max"
        internal const val EXTRA_MIN = "picker.min"
        internal const val EXTRA_QUALITY = "picker.quality"
        internal const val EXTRA_COMPRESS = "picker.compress"
        internal const val EXTRA_GIF = "picker.gif"
        internal const val EXTRA_CAMERA = "picker.camera"
        internal const val EXTRA_LISTENER = "picker.listener"
        internal const val EXTRA_TAKE_PHOTO = "picker.takePhoto"
        internal const val EXTRA_RESULT = "picker.result"

        fun create(activity: Activity) = PictureSelector(activity, null)
        fun create(fragment: Fragment) = PictureSelector(null, fragment)

        /** The picked pictures' URIs in a result; empty when there is none. */
        fun obtainResult(data: Intent?): List<Uri> =
            data?.getParcelableArrayListExtra<Uri>(EXTRA_RESULT) ?: emptyList()
    }
}
