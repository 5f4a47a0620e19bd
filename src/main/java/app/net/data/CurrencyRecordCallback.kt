/*
 * Turns a ResponseBean callback into a consumer of raw record lists, forwarding each list and that
 * callback to RBRepo.handleResult.
 */
package app.net.data

import app.bean.ResponseBean
import currency.CurrencyRecordList
import kotlin.Function1

class CurrencyRecordCallback(private val callback: Function1<ResponseBean<CurrencyRecordList>, Unit>) :
    Function1<CurrencyRecordList, Unit> {
    fun deliver(result: CurrencyRecordList) {
        RBRepo.handleResult(result, callback)
    }

    override fun invoke(p1: CurrencyRecordList) {
        deliver(p1)
    }
}
