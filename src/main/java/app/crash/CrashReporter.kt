package app.crash

/** The planted log trees; each message goes to every tree that lets it through. */
object CrashReporter {
    private val trees = ArrayList<BaseTree>()

    @JvmStatic
    fun plant(tree: BaseTree) {
        synchronized(trees) { trees.add(tree) }
    }

    @JvmStatic
    fun reset() {
        synchronized(trees) { trees.clear() }
    }

    @JvmStatic
    fun log(priority: Int, message: String, error: Throwable? = null) {
        synchronized(trees) { trees.toList() }.forEach { it.log(priority, message, error) }
    }
}
