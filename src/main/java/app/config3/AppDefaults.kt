/*
 * Singleton whose two getters each return an empty string on every read.
 */
package app.config3

object AppDefaults {
    val defaultValue: String
        get() = ""

    val defaultName: String
        get() = ""
}
