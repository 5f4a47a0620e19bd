package com.facebook

import android.content.Intent
import com.facebook.internal.CallbackManagerImpl

/**
 * Interface for a class that manages callbacks for activity results.
 */
interface CallbackManager {
    /**
     * Called when an activity that was launched exits, giving the access to activity result data.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean

    /**
     * Bundles the three onActivityResult arguments into one value. The data field is null when the
     * finished activity returned no Intent.
     */
    data class ActivityResultParameters(
        /**
         * The request code of the activity result.
         */
        val requestCode: Int,
        /**
         * The result code of the activity result.
         */
        val resultCode: Int,
        /**
         * An Intent, which can return result data to the caller.
         */
        val data: Intent?
    )

    object Factory {
        /**
         * Creates a new instance of a manager.
         *
         * @return CallbackManager instance
         */
        @JvmStatic
        fun create(): CallbackManager {
            // Each call builds a fresh manager. Nothing is cached or shared here.
            return CallbackManagerImpl()
        }
    }

}
