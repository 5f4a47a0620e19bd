package app.dialog

object NoopAction : () -> Unit {
    override fun invoke() {}
}
