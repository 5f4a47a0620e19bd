package app.net.data

import app.user.ExchangeRecordRequest
import kotlin.coroutines.cancellation.CancellationException

suspend fun favorTakeBackCommit(callback: (Boolean) -> Unit,request: ExchangeRecordRequest){
    try {
        val response =  RBRepo.retryRequestInCoroutine(3, ExchangeRecordSupplier(request))

        // A null or unsuccessful response, and any exception but a cancellation, all report false.
        if (response != null && response.isSuccess()){
            callback(response.result)
        }else{
            callback(false)
        }
    }catch (e:CancellationException){
        throw e
    }catch (e:Exception){
        callback(false)
    }
}
