package app.wallet2

import app.billing.BillingLifecycleListener

/** The service the diamond dialog is registered under. */
typealias DialogNavigator = BillingLifecycleListener
