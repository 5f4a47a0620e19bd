/*
 * Submits a Base64-encoded reason from viewModelScope and posts the success flag to LiveData, and
 * builds a fixed list of four coded options. deleteResult and getDeleteResult expose the same
 * LiveData object.
 */
package me.viewmodel

import android.util.Base64

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.entity.ConditionEntity
import androidx.lifecycle.MutableLiveData
import app.net.data.RBRepo
import app.storage2.AppInitializer

import kotlinx.coroutines.launch

class DeleteAccountViewModel : ViewModel() {

    // 注销返回状态
    private val deleteResultData = MutableLiveData<Boolean>()
    /**
     * Renames the JVM getter so it does not clash with the explicit getDeleteResult below.
     */
    @get:JvmName("deleteResultLive")
    val deleteResult: MutableLiveData<Boolean> get() = deleteResultData

    fun getDeleteResult(): MutableLiveData<Boolean> = deleteResult

    // 选项
    private val options: MutableList<ConditionEntity> = ArrayList()

    fun deleteAccount(reason: String?) {
        // Base64编码注销原因
        val encodedReason = Base64.encodeToString(reason.orEmpty().encodeToByteArray(), Base64.NO_WRAP)
        viewModelScope.launch {
            RBRepo.submitReason(encodedReason) { response ->
                if (response.success) {
                    // A success whose data carries no flag is posted as true.
                    deleteResult.postValue(response.data?.flag ?: true)
                } else {
                    deleteResult.postValue(false)
                }
            }

        }

    }

    fun loadOptions(): List<ConditionEntity> {
        // Clearing first stops repeated calls from adding duplicates to the shared list.
        options.clear()
        options.add(ConditionEntity(0, AppInitializer.getLocalizedString(60471)))
        options.add(ConditionEntity(1, AppInitializer.getLocalizedString(60472)))
        options.add(ConditionEntity(2, AppInitializer.getLocalizedString(60473)))
        options.add(ConditionEntity(3, AppInitializer.getLocalizedString(60474)))
        return options
    }
}
