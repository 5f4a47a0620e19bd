/*
 * Turns bitmaps into JPEG bytes or single-line Base64 text. It also decodes images from a content
 * Uri, fitting them into size bounds and rotating them upright according to their EXIF
 * orientation.
 */
package app.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import android.util.Base64
import androidx.exifinterface.media.ExifInterface
import app.logger.Logger
import java.io.ByteArrayOutputStream

object BitmapUtil {
    fun toJpegBytes(bm: Bitmap, quality: Int): ByteArray {
        val stream = ByteArrayOutputStream()
        bm.compress(Bitmap.CompressFormat.JPEG, quality, stream)
        return stream.toByteArray()
    }

    fun toBase64(bm: Bitmap?, quality: Int = 100): String {
        // Base64.DEFAULT inserts line breaks; the regex strips whitespace so the result is one
        // continuous string.
        return Base64.encodeToString(bm?.let { toJpegBytes(it, quality) }, Base64.DEFAULT).replace("[\\s*\t\n\r]".toRegex(), "")
    }

    fun compressBitmap(bm: Bitmap?): String? = bm?.let { toBase64(it, 85) }

    /**
     * Shrinks images whose longer side exceeds max and enlarges images whose shorter side is under
     * min; in-range sizes keep scale 1. For example, with 1536/640, 3000x2000 scales by 1536/3000
     * = 0.512, while 500x800 scales by 640/500 = 1.28. The min rule is checked first, so it
     * applies even when the other side exceeds max.
     */
    fun computeScaleMatrix(width: Int, height: Int, max: Int, min: Int): Matrix {
        val scale: Float
        val matrix = Matrix()
        if (width >= min && height >= min) {
            scale = if (width <= max && height <= max) {
                1.0f
            } else if (width >= height) {
                max.toFloat() / width.toFloat()
            } else {
                max.toFloat() / height.toFloat()
            }
        } else {
            scale = min.toFloat() / (if (width < height) width else height).toFloat()
        }
        try {
            matrix.postScale(scale, scale)
        } catch (e: Exception) {
            Logger.logMsg(e.toString())
        }

        return matrix
    }

    fun decodeRotatedBitmap(context: Context,
                            uri: Uri,
                            width: Int = -1,
                            height: Int = -1,
                            option: BitmapFactory.Options? = null): Bitmap? {
        try {
            // The stream is opened twice because decoding consumes it and EXIF must be read from a
            // fresh one.
            val bitmap = context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, option) }
            val matrix = computeScaleMatrix(bitmap!!.width, bitmap.height, 1536, 640)
            val exif = context.contentResolver.openInputStream(uri)?.use { ExifInterface(it) }

            // The rotation is appended after the scale. Orientations other than 90, 180 and 270
            // leave the image unrotated.
            when (exif!!.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1)) {
                ExifInterface.ORIENTATION_ROTATE_90 -> matrix.postRotate(90f)
                ExifInterface.ORIENTATION_ROTATE_180 -> matrix.postRotate(180f)
                ExifInterface.ORIENTATION_ROTATE_270 -> matrix.postRotate(270f)
            }

            // The default of -1 means the full source dimension; the crop is taken before the
            // matrix is applied.
            val width2 = if (-1 == width) bitmap.width else width
            val height2 = if (-1 == height) bitmap.height else height
            return Bitmap.createBitmap(bitmap, 0, 0, width2, height2, matrix, true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }
}
