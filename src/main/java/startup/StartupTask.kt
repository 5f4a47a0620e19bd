/*
 * Callback that the registry's init runs with the application context at startup.
 */
package startup

import android.content.Context

interface StartupTask {
    fun onAppStart(context: Context)
}
