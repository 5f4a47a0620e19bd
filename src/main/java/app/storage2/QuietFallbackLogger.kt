/*
 * BaseTree variant whose isLoggable returns false for every priority and tag.
 */
package app.storage2

import app.crash.BaseTree
import app.crash.CrashConfig

class QuietFallbackLogger(config: CrashConfig) : BaseTree(config) {
    override fun isLoggable(priority: Int, tag: String?): Boolean {
        return false
    }
}
