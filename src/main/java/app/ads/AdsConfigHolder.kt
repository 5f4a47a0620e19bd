/*
 * Holds one nullable AdsOpenConfig that getConfig returns exactly as setConfig last stored it.
 */
package app.ads

class AdsConfigHolder {

    private var config: AdsOpenConfig? = null

    fun getConfig(): AdsOpenConfig? {
        return config
    }

    fun setConfig(config: AdsOpenConfig?) {
        this.config = config
    }
}
