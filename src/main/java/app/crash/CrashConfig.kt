package app.crash

/** What a log tree writes: its tag, whether it is on, and the lowest priority it passes. */
class CrashConfig(val tag: String, val enabled: Boolean, val priority: Int)
