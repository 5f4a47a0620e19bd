package app.refresh

/** The list footer's texts, set at start from the string table. */
object TextConfig {
    @JvmField var footerText60044 = ""
    @JvmField var footerText60045 = ""
    @JvmField var footerText60046 = ""
    @JvmField var footerText60047 = ""
    @JvmField var footerText60048 = ""
    @JvmField var footerText60049 = ""
}
