/*
 * Runs the checks that decide which badge tips appear and posts them to LiveData taken from the
 * application's shared view model. bindApp must run first, because until then the three LiveData
 * fields are null and every post is skipped. updateTipsInMainActivity calls the check methods in
 * sequence with one-second pauses. Each check fetches through a repository and, on a qualifying
 * result, calls throttleWait before posting a SharedEvent. The throttle state and tipsUpdated are
 * shared by all calls on the single instance.
 */
package app.usertips

import app.base.BaseApplication
import app.bean.ResponseBean
import app.entity.AppUpdateInfo
import app.event.SharedEvent
import app.logger.Logger
import app.net.data.RBRepo
import androidx.lifecycle.MutableLiveData
import app.signin.SignHistory
import app.signin.SignInState
import app.update.AppUpdateState
import checkin2.CheckInPresenter
import items.ItemListStore
import kotlinx.coroutines.delay
import module.ModuleManager

class MeTipsManager {
    companion object {
        @JvmField
        val instance:MeTipsManager = MeTipsManager()

        fun getInstance() = instance
    }
    var tipsUpdated: Boolean = false
        private set
    var primaryTips: MutableLiveData<SharedEvent<Boolean?>?>? = null
        private set
    var secondaryTips: MutableLiveData<SharedEvent<Boolean?>?>? = null
        private set
    var homeTips: MutableLiveData<SharedEvent<Boolean?>?>? = null
        private set

    private var lastCallTime = 0L
    private var delayMillis = 500L

    /**
     * Blocks the calling thread, not just the coroutine, with Thread.sleep. A call within 2000 ms
     * of the previous one waits 500 ms longer than that one did, while a longer gap resets the
     * wait to zero. Example: the first call sleeps 500, a second 1 s later sleeps 1000, a third 1
     * s after that sleeps 1500, and one 3 s later sleeps 0.
     */
    private fun throttleWait(who:String){

        try {
            //刚开始调用
            if (lastCallTime == 0L) {
                lastCallTime = System.currentTimeMillis()
            }else{
                //另一次变化超过阈值
                if (System.currentTimeMillis() - lastCallTime > 2000) {
                    lastCallTime = System.currentTimeMillis()
                    delayMillis = 0
                } else {
                    //加长延时Delay
                    lastCallTime = System.currentTimeMillis()
                    delayMillis += 500
                }
            }
            Thread.sleep(delayMillis)
        }catch (e:Exception){
            Logger.logException(e)
        }
    }

    val replyFound: Boolean
        get() = hasUnread()

    fun hasUnread():Boolean{
        val presenter = ModuleManager.getInstance().getModule(CheckInPresenter::class.java)
        // Reports whether the check-in presenter is still loading; replyFound and shouldShowTips
        // read the same flag.
        return presenter.isLoading
    }

    fun bindApp(app: BaseApplication) {
        this.primaryTips = app.sharedViewModel.primaryTips
        this.secondaryTips = app.sharedViewModel.secondaryTips
        this.homeTips = app.sharedViewModel.homeTips
    }

    fun shouldShowTips(): Boolean {
        val check = FeedbackManager.instance.needsTips
        return check || ModuleManager.getInstance().getModule(CheckInPresenter::class.java).isLoading
    }

    suspend fun checkLoginTips() {
        ItemListStore.getInstance().fetchItems { result: Boolean ->
            if (result) {
                throttleWait("")
                // postValue hands the event to the main thread; if several are posted before it
                // runs, observers see only the last.
                homeTips?.postValue(SharedEvent<Boolean?>(39, 20001, true))
            }
        }
    }

    suspend fun checkUpdateTips() {
        RBRepo.fetchAppUpdateInfo { r: ResponseBean<AppUpdateInfo?> ->
            val appUpdateState =
                AppUpdateState.getInstance()
            appUpdateState.setUpdateData(r.getData())

            val updateNeeded = appUpdateState.isUpdateNeeded()
            if (updateNeeded) {
                throttleWait("")
                secondaryTips?.postValue(SharedEvent<Boolean?>(39, 20000, true))
            }
        }
    }

    suspend fun checkSignInTips() {
        RBRepo.fetchSignInState { response: ResponseBean<SignInState> ->
            val state = response.getData()
            // A missing state counts as enabled, so no tip is posted for it.
            var isEnabled = if (state == null) true else state.isEnabled()
            val presenter: CheckInPresenter = ModuleManager.getInstance().getModule(CheckInPresenter::class.java)
            // The presenter receives every response, failed ones included, before the tip decision
            // is made.
            presenter.onCheckInResult(response)
            if (response.isSuccess) {
                if (!isEnabled) {
                    throttleWait("")
                    primaryTips?.postValue(SharedEvent<Boolean?>(39, 20002, true))
                }
            }
        }
    }

    suspend fun checkSignHistoryTips() {
        RBRepo.fetchReceivableRewards { response: ResponseBean<SignHistory> ->
            val checkpresenter: CheckInPresenter = ModuleManager.getInstance().getModule(CheckInPresenter::class.java)
            checkpresenter.onDataUpdated(response)

            if (response.isSuccess) {
                if (response.getData() != null) {
                    throttleWait("")
                    primaryTips?.postValue(SharedEvent<Boolean?>(39, 20003, true))
                }
            }
        }
    }

    suspend fun checkFeedbackTips() {
        FeedbackManager.instance.fetchFeedbacks { result: Boolean ->
            if (result) {
                // needsTips was just recomputed by fetchFeedbacks from the new list.
                if (FeedbackManager.instance.needsTips) {
                    throttleWait("")
                    primaryTips?.postValue(SharedEvent<Boolean?>(39, 20004, true))
                }
            }
        }
    }

    /**
     * The update and login checks run only until the first pass completes. Later calls repeat
     * just the sign-in, history and feedback checks.
     */
    suspend fun updateTipsInMainActivity() {
        if (!this.tipsUpdated) {
            checkUpdateTips()
            delay(1000)
            delay(1000)
            checkLoginTips()
            delay(1000)
        }


        //检查签到
        checkSignInTips()
        delay(1000)

        //检查签到结果
        checkSignHistoryTips()
        delay(1000)

        //检查回复
        checkFeedbackTips()

        // Set only after every step has run; if the coroutine is cancelled during a delay, the
        // flag stays false and the next call reruns the update and login checks.
        this.tipsUpdated = true
    }
}
