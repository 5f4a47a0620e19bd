package com.galsanex.services_wallet.core

/** How a payment channel's flow ended. */
sealed class PayResult {
    class Success(val confirmed: Boolean) : PayResult()
    class Failure(val reason: Reason) : PayResult()
    class Unpaid(val confirmed: Boolean) : PayResult()
    /** Paid, but the server has not confirmed the order yet. */
    class Unconfirmed(val confirmed: Boolean) : PayResult()

    class Reason(val message: String)
}
