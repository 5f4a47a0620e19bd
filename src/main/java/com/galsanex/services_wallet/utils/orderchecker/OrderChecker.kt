package com.galsanex.services_wallet.utils.orderchecker

/** A paid order the server hasn't confirmed yet, as the order checker shows it. */
class OrderChecker {
    /** [status] is the pay method the order was paid with. */
    data class OrderData(val status: Int, val orderId: String)
}
