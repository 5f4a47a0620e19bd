/*
 * Loads the exchangeable goods, compares the user's points with a chosen item, and requests the
 * exchange. Results go back through LiveData rather than return values: repository callbacks post
 * to pointsLoaded, resultCode and propertyUpdated. isPointsEnough and requestExchange both read
 * the item stored by setSelectedItem, so an item must be selected first.
 */
package app.melnovik

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.bean.ResponseBean
import app.logger.Logger
import kotlinx.coroutines.launch
import androidx.lifecycle.MutableLiveData
import points.mall.MelnoVikRepository
import points.state.ExchangePointsState
import points.state.MelnoVikItemState

class MelnoVikViewModel : ViewModel() {

    private val pointsLoaded = MutableLiveData<Boolean>()
    val pointsLoadedLiveData = pointsLoaded

    private val resultCode = MutableLiveData<Int>()
    val resultCodeLiveData = resultCode

    private val propertyUpdated = MutableLiveData<Boolean>()
    val propertyUpdatedLiveData = propertyUpdated

    private val repository = MelnoVikRepository.instance
    var items: MutableList<MelnoVikItemState> = mutableListOf()
    private var selectedItem: MelnoVikItemState? = null


    /**
     * Remembers the item chosen for exchange; the position is not used.
     */
    fun setSelectedItem(pos: Int, data: MelnoVikItemState) {
        selectedItem = data
    }

    fun isPointsEnough(): Boolean {
        // With no item selected the cost counts as 0, so the check passes for any non-negative
        // balance; a cost of 500 against 500 points also passes, since equality is enough.
        val costPoints = selectedItem?.pointsCost ?: 0
        return costPoints <= getBackendPoints()
    }

    fun getBackendPoints(): Long = repository.getBackendPoints()

    /**
     * Posts 1 on success; the error codes 102, 2200, 2201 and 2202 are passed on as they are.
     */
    private fun onExchangedResp(resp: ResponseBean<ExchangePointsState>) {
        if (resp.success) {
            // The balance from the response is saved before success is posted; a success with null
            // data posts 1 without saving anything.
            resp.data?.let { pointsInfo ->
                repository.saveBackendPoints(pointsInfo.userPoint)
            }
            resultCode.postValue(1)
        } else {
            // A failure with no error or no type posts nothing, and any code outside the four
            // listed is dropped, so observers see no change.
            val errCode = resp.error?.httpOrServerType ?: return
            if (errCode in listOf(102, 2200, 2201, 2202)) {
                resultCode.postValue(errCode)
            }
        }
    }

    private fun onPropertyResp(resp: ResponseBean<Boolean>) {
        try {
            // Blocks the thread the callback runs on for one second; if the sleep throws, the
            // exception is logged and the result is still posted.
            Thread.sleep(1000)
        } catch (e: Exception) {
            Logger.logException(e)
        }
        propertyUpdated.postValue(resp.success)
    }

    fun requestMelnoVik() {
        viewModelScope.launch {
            repository.observeGoodsList { resp ->
                if (resp.success) {
                    // The list is replaced only on success, and a null payload leaves it empty; on
                    // failure the earlier items stay and false is posted.
                    items.clear()
                    val goodsList = resp.data ?: mutableListOf()
                    items.addAll(goodsList)
                    pointsLoaded.postValue(true)
                } else {
                    pointsLoaded.postValue(false)
                }
            }
        }
    }

    /**
     * Queries the user's property state; the outcome is posted to propertyUpdated after a one-second pause.
     */
    fun requestUserProperty() {
        viewModelScope.launch {
            repository.checkExchangeEnabled { resp ->
                onPropertyResp(resp)
            }
        }
    }

    fun requestExchange() {
        selectedItem?.let {
            // The id is read before the coroutine starts, so the request uses the item selected at
            // call time; with no selection nothing is sent.
            val expOptionId = it.goodsProductsId
            viewModelScope.launch {
                repository.exchangeGoods(expOptionId) { resp ->
                    onExchangedResp(resp)
                }
            }
        }
    }
}
