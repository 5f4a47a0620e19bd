package app.dialog

/** A callback that does nothing. */
object NoopAction : () -> Unit {
    override fun invoke() = Unit
}
