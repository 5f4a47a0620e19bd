/*
 * Keeps the daily check-in state that screens read through the instance from getInstance, and
 * fills it from three RBRepo calls. fetchSignStatus loads the month calendar, streak count and
 * streak rewards; fetchSignDetail submits the day's sign using taskData; fetchContinuousSignInfo
 * claims a streak reward. On success, each of the three writes the returned points into the
 * WalletState module, replaces taskData with a value from the answer and then calls back with
 * true. handleCheckInResponse and needsCheckIn set and read the pending flag, so the taskData from
 * the latest answer is what the next submit sends.
 */
package app.checkin

import app.account.UserAccountManager
import app.config3.AppConfigs
import app.bean.FailureBean
import app.bean.ResponseBean
import app.config4.ConfigApplier
import checkin.model.CheckInCalendarEntity
import checkin.model.ContinuousSignRewardInfoEntity
import checkin.model.RewardInfoEntity
import app.launch.WalletState
import app.model.PageRecord
import app.model.ServerConfig
import module.ModuleManager
import app.net.model.ToggleConfig
import popup.TemplatePopup
import app.net.data.RBRepo
import app.storage2.AppInitializer
import java.text.SimpleDateFormat

class CheckInManager {

    companion object {
        /**
         * Built eagerly. getInstance always returns this object, so every caller of it shares the
         * fields below.
         */
        private val INSTANCE: CheckInManager = CheckInManager()
        fun getInstance(): CheckInManager = INSTANCE
    }

    /**
     * The resolved host from the last successful fetchSignStatus. It is prefixed to the label and
     * region paths of both reward lists.
     */
    private var host: String? = null
    /**
     * Empty until the first answer. It changes only through updateTaskData, and fetchSignDetail
     * sends it back to the server.
     */
    var taskData: String = ""
        private set
    /**
     * Null until the first successful fetchSignStatus. After that, each status call replaces it
     * with a new list, which may be empty.
     */
    var monthSignRewards: MutableList<CheckInCalendarEntity>? = null
    var continuousSignRewards: MutableList<ContinuousSignRewardInfoEntity>? = null
    var continuousDays = 0
        private set
    /**
     * Replaced on each successful fetchSignDetail. It holds the reward shown for today's sign.
     */
    var currentSignInfo: RewardInfoEntity? = null
        private set
    /**
     * Set only by fetchContinuousSignInfo, for the streak reward just claimed.
     */
    var lastSignInfo: RewardInfoEntity? = null
        private set

    /**
     * Holds the inverse of the server's already-signed flag, as written by updateNeedCheckIn.
     */
    var needCheckIn = false
    var showEntry = true
    /**
     * Written by fetchSignDetail only on a failed request, but by fetchContinuousSignInfo on every
     * answer.
     */
    var lastError: FailureBean? = null
        private set

    /**
     * Computed once, when the instance is created, by formatting the current time with a localized
     * date pattern.
     */
    var today: String = SimpleDateFormat(AppInitializer.localizedString(30692)).format(System.currentTimeMillis())

    /**
     * Example: needCheckIn true, VIP true, feature off gives true. The same with the feature on
     * gives false. When needCheckIn is false, the result is always false.
     */
    fun needsCheckIn(): Boolean {
        val isVip = UserAccountManager.getInstance().isVipFlag
        val featureOn = AppConfigs.getInstance().isFeatureFlag
        // A pending check-in counts unless both flags are set
        return needCheckIn && (!isVip || !featureOn)
    }

    /**
     * Needs taskData from an earlier answer; otherwise it sends the empty string.
     */
    suspend fun fetchSignDetail(onResult: (Boolean) -> Unit) {
        RBRepo.submitDailySign(taskData, callback = { resData ->
            if (resData.success && resData.data != null) {
                val data = resData.data!!
                this.updateNeedCheckIn(data.needCheckIn())
                // Points go into the WalletState module so other screens see the new balance.
                ModuleManager.getInstance().getModule(WalletState::class.java).points = data.points()
                currentSignInfo = null
                val metaCode = data.metadata()?.code
                // The image path is the resolved host plus the metadata text. The metadata height
                // and width become rewardType and rewardCount, with 0 when absent.
                currentSignInfo = RewardInfoEntity(
                    metaCode,
                    "${ConfigApplier.resolveHost(data.host)}${data.metadata()!!.text}",
                    TemplatePopup.REWARD_TEMPLATE,
                    rewardType = data.metadata()?.height ?: 0,
                    rewardCount = data.metadata()?.width ?: 0
                )

                // The returned sign date becomes the task data sent with the next submitDailySign
                // call.
                this.updateTaskData(data.signDate)
                // Told last, so anything it reads from this manager holds this answer's values.
                onResult.invoke(true)
            } else {
                // The error is only kept when the request itself failed
                if (!resData.success) {
                    lastError = resData.error
                }
                onResult.invoke(false)
            }
        })
    }

    /**
     * The host is resolved and stored before both build steps, because each one prefixes it to
     * item paths.
     */
    suspend fun fetchSignStatus(onResult: (Boolean) -> Unit) {
        RBRepo.fetchSignCalendar(callback = { respData ->
            if (respData.success && respData.data != null) {
                val data = respData.data!!

                this.updateNeedCheckIn(data.needCheckIn())
                ModuleManager.getInstance().getModule(WalletState::class.java).points = data.points()
                host = ConfigApplier.resolveHost(data.host)
                this.updateTaskData(data.currentDayTime)
                continuousDays = data.continuousDays()
                // The month list stays empty unless the reward list and the sign list have the
                // same length.
                this.buildMonthRewards(data.monthRewardList(), data.userSignList(), host)
                this.buildContinuousRewards(data.continuousRewardList(), host)

                onResult.invoke(true)
            } else {
                onResult.invoke(false)
            }
        })
    }

    suspend fun fetchContinuousSignInfo(continuousSignId: String, resultCallback: (Boolean) -> Unit) {
        RBRepo.receiveContinuousSignReward(continuousSignId, callback = { respData ->
            lastError = respData.error
            if (respData.success && respData.data != null) {
                val sign = respData.data!!
                val metaCode = sign.metadata()!!.code
                // Unlike currentSignInfo, it uses template 0, not REWARD_TEMPLATE.
                lastSignInfo = RewardInfoEntity(
                    metaCode,
                    "${ConfigApplier.resolveHost(sign.host)}${sign.metadata()!!.text}",
                    0,
                    rewardType = sign.metadata()?.height ?: 0,
                    rewardCount = sign.metadata()?.width ?: 0
                )
                this.updateTaskData(sign.receivedDate)
                ModuleManager.getInstance().getModule(WalletState::class.java).points = sign.points()
                resultCallback.invoke(true)
            } else resultCallback.invoke(false)
        })
    }

    /**
     * A null input still yields an empty list, not null. Each item keeps its title, count, url and
     * size, and its label gets the host prefix.
     */
    private fun buildContinuousRewards(tempContinuousSignRewardList: List<PageRecord>?, host: String?) {
        continuousSignRewards = arrayListOf()
        if (tempContinuousSignRewardList != null) {
            for (tempItem in tempContinuousSignRewardList) {
                continuousSignRewards!!.add(
                    ContinuousSignRewardInfoEntity(
                        tempItem.title,
                        tempItem.count,
                        tempItem.url,
                        host + tempItem.label,
                        TemplatePopup.REWARD_TEMPLATE,
                        tempItem.size
                    )
                )
            }
        }
    }

    /**
     * Pairs the lists by index. For example, 30 rewards and 30 sign values give 30 entries, while
     * 30 rewards and 29 sign values give none.
     */
    private fun buildMonthRewards(monthSignRewardList: List<ServerConfig>?, userSignArray: List<Int>?, host: String?) {
        monthSignRewards = arrayListOf()
        if (monthSignRewardList != null && userSignArray != null && userSignArray.size == monthSignRewardList.size) {
            for (i in userSignArray.indices) {
                monthSignRewards!!.add(
                    CheckInCalendarEntity(
                        monthSignRewardList[i].version,
                        userSignArray[i],
                        TemplatePopup.REWARD_TEMPLATE,
                        host + monthSignRewardList[i].region,
                    )
                )
            }
        }
    }

    /**
     * A failed response changes nothing. With null data, enabled defaults to true, so needCheckIn
     * becomes false and taskData becomes "".
     */
    fun handleCheckInResponse(respData: ResponseBean<ToggleConfig>) {
        if (respData.success) {
            val data = respData.data
            updateNeedCheckIn(data?.enabled ?: true)
            updateTaskData(data?.message ?: "")
        }
    }

    /**
     * The server reports whether the user has signed already, so a pending check-in is its
     * negation.
     */
    private fun updateNeedCheckIn(hasCheckIn: Boolean) {
        needCheckIn = !hasCheckIn
    }

    fun updateTaskData(serverTaskData: String) {
        taskData = serverTaskData
    }
}
