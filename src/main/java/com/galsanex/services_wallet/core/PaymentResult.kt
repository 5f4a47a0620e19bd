package com.galsanex.services_wallet.core

/** How a [PaymentProvider]'s payment ended. */
sealed class PaymentResult {
    class Success(val confirmed: Boolean) : PaymentResult()
    class Failure(val error: ErrorInfo) : PaymentResult()
    class Unpaid(val confirmed: Boolean) : PaymentResult()
    /** Paid, but the order is still being processed. */
    class Pending(val confirmed: Boolean) : PaymentResult()

    class ErrorInfo(val message: String)
}
