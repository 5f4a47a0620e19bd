package app.crash

class FallbackConfigBuilder private constructor() {
    private var tag = ""
    private var enabled = true
    private var priority = 0

    fun tag(tag: String) = apply { this.tag = tag }

    fun enabled(enabled: Boolean) = apply { this.enabled = enabled }

    fun priority(priority: Int) = apply { this.priority = priority }

    fun build() = CrashConfig(tag, enabled, priority)

    companion object {
        @JvmStatic
        fun newBuilder() = FallbackConfigBuilder()
    }
}
