package picker

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import compress.ImageCompressConfig
import engine.PickerResultListener

/** Runs the system's document picker or camera for [PictureSelector] and returns what was picked. */
class PictureSelectorActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) startActivityForResult(systemIntent(), REQUEST_PICK)
    }

    private fun systemIntent(): Intent {
        if (intent.getBooleanExtra(PictureSelector.EXTRA_TAKE_PHOTO, false)) {
            return Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        }
        val documents = Intent(Intent.ACTION_GET_CONTENT)
            .addCategory(Intent.CATEGORY_OPENABLE)
            .setType(intent.getStringExtra(PictureSelector.EXTRA_MIME_TYPE) ?: "image/*")
            .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, intent.getIntExtra(PictureSelector.EXTRA_MAX, 1) > 1)
        if (!intent.getBooleanExtra(PictureSelector.EXTRA_GIF, true)) {
            documents.putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("image/jpeg", "image/png", "image/webp", "image/bmp", "image/heif"))
        }
        val chooser = Intent.createChooser(documents, null)
        if (intent.getBooleanExtra(PictureSelector.EXTRA_CAMERA, false)) {
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf(Intent(MediaStore.ACTION_IMAGE_CAPTURE)))
        }
        return chooser
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val picked = ArrayList<Uri>()
        data?.clipData?.let { clip -> for (i in 0 until clip.itemCount) picked.add(clip.getItemAt(i).uri) }
        if (picked.isEmpty()) data?.data?.let { picked.add(it) }
        @Suppress("DEPRECATION")
        val captured = data?.extras?.get("data") as? Bitmap
        val max = intent.getIntExtra(PictureSelector.EXTRA_MAX, Int.MAX_VALUE)
        val selected = ArrayList(picked.take(max))

        val takePhoto = intent.getBooleanExtra(PictureSelector.EXTRA_TAKE_PHOTO, false)
        @Suppress("DEPRECATION")
        val output = if (takePhoto || intent.getBooleanExtra(PictureSelector.EXTRA_CROP, false) || captured != null) {
            intent.getSerializableExtra(PictureSelector.EXTRA_OUTPUT) as? ImageCompressConfig
        } else null
        val quality = if (intent.getBooleanExtra(PictureSelector.EXTRA_COMPRESS, false)) {
            (intent.getFloatExtra(PictureSelector.EXTRA_QUALITY, 1f) * 100).toInt()
        } else 100
        @Suppress("DEPRECATION")
        val listener = intent.getSerializableExtra(PictureSelector.EXTRA_LISTENER) as? PickerResultListener
            ?: PickerResultListener()

        val result = if (resultCode == RESULT_OK && (selected.isNotEmpty() || captured != null)) {
            listener.onResult(this, selected, captured, output, quality)
        } else emptyList()
        if (result.size < maxOf(1, intent.getIntExtra(PictureSelector.EXTRA_MIN, 1))) {
            setResult(RESULT_CANCELED)
        } else {
            setResult(RESULT_OK, Intent().setData(result[0]).putParcelableArrayListExtra(PictureSelector.EXTRA_RESULT, ArrayList(result)))
        }
        finish()
    }

    private companion object {
        const val REQUEST_PICK = 1
    }
}
