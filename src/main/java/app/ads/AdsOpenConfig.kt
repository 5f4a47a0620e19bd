/*
 * Immutable open-ad settings record, where isOpen just returns the open constructor value.
 */
package app.ads

data class AdsOpenConfig(
    val adSourceType: Int,
    val adShowCount: Int,
    val adShowInterval: Int,
    val open: Boolean
) {
    val isOpen get() = open
}
