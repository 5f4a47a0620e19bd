/*
 * Adds a single isReady query on top of LifecycleHost.
 */
package app.callback

import module.LifecycleHost

interface ReadinessCallback : LifecycleHost {
    fun isReady(): Boolean
}
