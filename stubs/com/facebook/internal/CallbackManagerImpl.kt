// Stand-in for the Facebook SDK's callback manager (see ../appevents/AppEventsLogger.kt for why
// the served package isn't used): no Facebook activity is ever started, so no result is for it.
package com.facebook.internal

import android.content.Intent
import com.facebook.CallbackManager

class CallbackManagerImpl : CallbackManager {
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean = false
}
