package checkin2

import android.app.Activity
import app.bean.ResponseBean
import app.net.model.ItemListResponse
import app.net.model.ToggleConfig
import module.LifecycleHost

/**
 * CheckInPresenter — 签到的 Presenter 接口。
 */
interface CheckInPresenter : LifecycleHost {

    /** 签到当前是否可用。 */
    val isAvailable: Boolean

    /** 是否正在加载。 */
    val isLoading: Boolean

    // ==================== 数据管理 ====================

    /**
     * 接收刷新后的新数据。
     *
     * @param newData 新数据
     */
    fun onDataUpdated(newData: ResponseBean<ItemListResponse>)

    // ==================== 签到操作 ====================

    /**
     * 显示签到 Dialog。
     *
     * @param activity 宿主 Activity
     * @param flag     标志位
     */
    fun showDialog(activity: Activity, flag: Int)

    /**
     * 处理签到请求结果。
     */
    fun onCheckInResult(hasCheckInResp: ResponseBean<ToggleConfig>)

    /**
     * 打开签到。
     */
    fun openCheckIn(activity: Activity)
}
