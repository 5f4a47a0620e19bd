/*
 * Accepts raw UserInfoResponse values and hands each, along with the caller's ResponseBean
 * callback, to RBRepo.handleResult.
 */
package app.net.data

import app.bean.ResponseBean
import app.model3.UserInfoResponse
import kotlin.Function1

class VideoBuyCallback(private val callback: Function1<ResponseBean<UserInfoResponse>, Unit>) :
    Function1<UserInfoResponse, Unit> {
    fun deliver(result: UserInfoResponse) {
        RBRepo.handleResult(result, callback)
    }

    override fun invoke(p1: UserInfoResponse) {
        deliver(p1)
    }
}
