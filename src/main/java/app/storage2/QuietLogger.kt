/*
 * ConfiguredTree variant whose isLoggable returns false for every priority and tag.
 */
package app.storage2

import app.crash.ConfiguredTree
import app.crash.CrashConfig

class QuietLogger(config: CrashConfig) : ConfiguredTree(config) {
    override fun isLoggable(priority: Int, tag: String?): Boolean {
        return false
    }
}
