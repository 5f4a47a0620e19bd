/*
 * Holds a currency record request and, on every invoke, passes it to
 * RequestExecutor.getCurrencyRecordList, returning the list it yields.
 */
package app.net.data

import app.network.RequestExecutor
import currency.CurrencyRecordList
import currency.CurrencyRecordRequest
import kotlin.Function0

class CurrencyRecordTask(private val request: CurrencyRecordRequest) : Function0<CurrencyRecordList> {
    override fun invoke(): CurrencyRecordList {
        return RequestExecutor.getCurrencyRecordList(request)
    }
}
