/*
 * Lets a language-pack response be consumed as a plain function: each one goes, with the caller's
 * ResponseBean callback, to RBRepo.handleResult.
 */
package app.net.data

import language.LanguagePackResponse
import app.bean.ResponseBean
import kotlin.Function1

class LanguagePackCallback internal constructor(
    private val callback: Function1<ResponseBean<LanguagePackResponse>, Unit>
) : Function1<LanguagePackResponse, Unit> {
    fun deliver(result: LanguagePackResponse) {
        RBRepo.handleResult(result, callback)
    }

    override fun invoke(p1: LanguagePackResponse) {
        deliver(p1)
    }
}
