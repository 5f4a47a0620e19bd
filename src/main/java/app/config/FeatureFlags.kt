/*
 * Provides a flag check whose isEnabled always returns true.
 */
package app.config

class FeatureFlags {
    companion object {
        fun isEnabled(): Boolean = true
    }
}
