/*
 * Holds a language-pack request; each invoke sends it through RequestExecutor.requestLanguagePack
 * and returns the LanguagePackResponse.
 */
package app.net.data

import language.LanguagePackRequest
import language.LanguagePackResponse
import app.network.RequestExecutor
import kotlin.Function0

class RequestLanguagePackTask(private val request: LanguagePackRequest) : Function0<LanguagePackResponse> {
    override fun invoke(): LanguagePackResponse {
        return RequestExecutor.requestLanguagePack(request)
    }
}
