package engine

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import compress.ImageCompressConfig
import java.io.File
import java.io.FileNotFoundException
import java.io.Serializable

/**
 * Turns what the system picker or the camera handed back into the picker's result: the picked
 * documents as they are, or, with an output config, the first picture written as a JPEG file.
 */
open class PickerResultListener : Serializable {

    /** Returns the result's URIs; empty when nothing usable came back. */
    open fun onResult(
        context: Context,
        picked: List<Uri>,
        captured: Bitmap?,
        output: ImageCompressConfig?,
        quality: Int
    ): List<Uri> {
        if (output == null) return picked
        val bitmap = captured ?: picked.firstOrNull()?.let { uri ->
            try {
                context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
            } catch (e: FileNotFoundException) {
                null
            }
        } ?: return emptyList()
        if (output.fileName.isEmpty()) return emptyList()
        val image = if (output.squareCrop) cropToSquare(bitmap) else bitmap
        val file = File(context.cacheDir, output.fileName)
        file.outputStream().use { image.compress(Bitmap.CompressFormat.JPEG, quality, it) }
        return listOf(Uri.fromFile(file))
    }

    private fun cropToSquare(bitmap: Bitmap): Bitmap {
        val side = minOf(bitmap.width, bitmap.height)
        return Bitmap.createBitmap(bitmap, (bitmap.width - side) / 2, (bitmap.height - side) / 2, side, side)
    }
}
