package compress

import java.io.Serializable

/**
 * Where a cropped or captured picture goes: the file [fileName] in the app's cache directory,
 * cut to its centred square when [squareCrop]. [authority] is the FileProvider authority a camera
 * would write through; with no such provider declared, captures come back as the camera's preview
 * bitmap.
 */
class ImageCompressConfig(
    val squareCrop: Boolean,
    val authority: String,
    val fileName: String
) : Serializable
