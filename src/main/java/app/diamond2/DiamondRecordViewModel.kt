/*
 * Fetches member info, turns its records into recharge rows and reports through result whether any
 * rows were built. requestRecord starts the fetch, and its callback runs buildRecords, which
 * clears and refills the shared records list before result is posted, so observers can read
 * records once result changes.
 */
package app.diamond2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.config4.ConfigApplier
import app.diamond.DiamondRechargeState
import androidx.lifecycle.MutableLiveData
import app.member.RBMemberInfoResponse
import app.model.RBMemberRecord
import app.net.data.RBRepo
import app.storage2.AppInitializer
import app.util.DateUtil
import kotlinx.coroutines.launch

class DiamondRecordViewModel : ViewModel() {

    val result = MutableLiveData<Boolean>()

    val records = mutableListOf<DiamondRechargeState>()

    private fun buildRecords(data: RBMemberInfoResponse): Boolean {
        records.clear()
        val recordList = data.records
        if (recordList.isNullOrEmpty()) {
            return false
        }
        // Sort by time, newest first
        if (recordList.size > 1) {
            val compareBy = compareBy<RBMemberRecord?> {
                it?.time
            }
            // Sorts data.records in place; null times rank lowest in compareBy, so reversing puts
            // them last.
            recordList.sortWith(compareBy.reversed())
        }
        val host = data.host
        for (index in 0..recordList.lastIndex) {
            val record = recordList[index]
            // Skipped nulls still use up one of the 50 positions, so 3 nulls among the first 50
            // yield 47 rows.
            if (record == null) {
                continue
            }
            val icon = ConfigApplier.resolveHost(host!!) + record.icon.path
            val cost = record.cost.toString()
            val name = AppInitializer.getLocalizedString(60255)

            val time: String = DateUtil.format(AppInitializer.getLocalizedString(30482), record.time)
            val recordItem = DiamondRechargeState(false, icon, cost, name, record.time, time)
            records.add(recordItem)
            // Only the first 50 positions are taken
            if (index == 49) break
        }
        // False when every record was null.
        return records.isNotEmpty()
    }

    fun requestRecord() {
        viewModelScope.launch {
            RBRepo.fetchMemberInfo {
                when {
                    // On failure records keeps its previous contents, since buildRecords is not
                    // called.
                    !it.success || it.data == null -> result.postValue(false)
                    else -> result.postValue(buildRecords(it.data!!))
                }
            }
        }
    }

}
