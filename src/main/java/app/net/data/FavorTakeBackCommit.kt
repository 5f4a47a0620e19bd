package app.net.data

import app.user.ExchangeRecordRequest as TakeBackRequest

suspend fun favorTakeBackCommit(callback: (Boolean) -> Unit,request: TakeBackRequest){
    try {
        val response =  RBRepo.retryRequestInCoroutine(3, ExchangeRecordSupplier(request))

        // A null or unsuccessful response, and any exception, all report false.
        if (response != null && response.isSuccess()){
            callback(response.result)
        }else{
            callback(false)
        }
    }catch (e:Exception){
        callback(false)
    }
}
