package app.order

/** Orders that still have to be reported to the server once the user is known at start. */
class PendingOrderStore private constructor() {
    var afRefOrder: String? = null
    var inAppOrder: String? = null

    companion object {
        private val instance = PendingOrderStore()

        @JvmStatic
        fun getInstance() = instance
    }
}
