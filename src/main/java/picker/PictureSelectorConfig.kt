package picker

import java.io.Serializable

/** What the gallery offers, as the MIME type asked of the system's document picker. */
class PictureSelectorConfig private constructor(val mimeType: String) : Serializable {

    companion object {
        fun ofImage(): PictureSelectorConfig = PictureSelectorConfig("image/*")
    }
}
