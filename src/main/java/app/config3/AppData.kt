/*
 * Mutable holder with an enabled flag and value and name strings, all starting empty.
 */
package app.config3

class AppData {
    var enabled = false
    var value = ""
    var name = ""
}
