/*
 * Builds a bottom-anchored popup that shows sign-in reward rules and a list of continuous sign-in
 * rewards. The constructor calls initView, which inflates the layout, sets up the window, fills
 * the fixed labels from localized string ids and attaches an adapter with no data to a vertical
 * list. setRewardList then pushes reward data to that adapter, and showAtLocation2 displays the
 * popup. Because the constructor runs initView, the lateinit views and mAdapter are set before any
 * other method can use them.
 */
package app.signin.ui

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter2.ExtraBonusAdapter
import app.storage2.AppInitializer
import checkin.model.ContinuousSignRewardInfoEntity
import signin.SignInLayoutIds
import signin.SignInViewIds

class SignInRewardPopup : PopupWindow {
    private lateinit var tvTitle: TextView
    private lateinit var tvRule1: TextView
    private lateinit var tvRule2: TextView
    private lateinit var tvRule3: TextView
    private lateinit var tvRule4: TextView
    private lateinit var tvDay: TextView
    private lateinit var tvBonus: TextView
    private lateinit var tvBonusIcon: TextView
    private lateinit var rvExtraBonus: RecyclerView
    private lateinit var mAdapter: ExtraBonusAdapter
    private var rewardList: MutableList<ContinuousSignRewardInfoEntity> =
        mutableListOf<ContinuousSignRewardInfoEntity>()

    //构造方法
    constructor(context: Context) : super(context) {
        initView(context)
    }

    //初始化
    fun initView(context: Context) {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(SignInLayoutIds.popupSignInReward, null)
        // The layout is inflated without a parent, so the popup's size comes from the width and
        // height set below rather than from the root's layout params.
        contentView = view

        // Set width and height
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT


        // The popup takes focus, and touches outside it are handled by the popup, so they can
        // dismiss it.
        isFocusable = true
        isOutsideTouchable = true

        animationStyle = android.R.style.Animation_Dialog
        this.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Initialize views from the inflated layout
        tvTitle = contentView.findViewById(SignInViewIds.tvTitle)
        tvRule1 = contentView.findViewById(SignInViewIds.tvRule1)
        tvRule2 = contentView.findViewById(SignInViewIds.tvRule2)
        tvRule3 = contentView.findViewById(SignInViewIds.tvRule3)
        tvRule4 = contentView.findViewById(SignInViewIds.tvRule4)
        tvDay = contentView.findViewById(SignInViewIds.tvDay)
        tvBonus = contentView.findViewById(SignInViewIds.tvBonus)
        tvBonusIcon = contentView.findViewById(SignInViewIds.tvBonusIcon)
        rvExtraBonus = contentView.findViewById(SignInViewIds.rvExtraBonus)

        // Every label is a fixed localized string id; none of them depends on reward data.
        tvTitle!!.text = AppInitializer.getLocalizedString(60526)
        tvRule1!!.text = AppInitializer.getLocalizedString(60530)
        tvRule2!!.text = AppInitializer.getLocalizedString(60531)
        tvRule3!!.text = AppInitializer.getLocalizedString(60532)
        tvRule4!!.text = AppInitializer.getLocalizedString(60533)
        tvDay!!.text = AppInitializer.getLocalizedString(60534)
        tvBonusIcon!!.text = AppInitializer.getLocalizedString(60536)
        tvBonus!!.text = AppInitializer.getLocalizedString(60535)


        // The adapter starts with no data; rows appear only after setRewardList passes a list to
        // updateData.
        mAdapter = ExtraBonusAdapter(context,SignInLayoutIds.itemContinuousSignReward, null)
        rvExtraBonus!!.adapter = mAdapter
        rvExtraBonus!!.layoutManager = LinearLayoutManager(context)
    }

    /**
     * A null list leaves rewardList unchanged but is still passed to the adapter's updateData.
     */
    fun setRewardList(continuousSignRewardList: List<ContinuousSignRewardInfoEntity>?) {
        if (continuousSignRewardList != null) {
            rewardList.clear()
            rewardList.addAll(continuousSignRewardList)
        }
        mAdapter.updateData(continuousSignRewardList)
    }

    fun showAtLocation2(parent: View) {
        // Gravity.BOTTOM with zero offsets pins the popup to the bottom edge of the parent's
        // window; parent only identifies that window.
        showAtLocation(parent, Gravity.BOTTOM, 0, 0)
    }
}
