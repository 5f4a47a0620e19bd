package com.galsanex.services_wallet.core

/** What a purchase started through [RBBillingLauncher] came to, as the screens see it. */
sealed class BillingResult {
    object Success : BillingResult()
    class Failure(val message: String) : BillingResult()
    /** Nothing was paid. */
    object Cancelled : BillingResult()
    /** Paid, but the order waits for the server; the order checker shows it. */
    class ManualOrder(val orderId: String) : BillingResult()
}
