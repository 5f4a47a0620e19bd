/*
 * Loads a Pangle rewarded ad, shows it as soon as it arrives, and reports each ad event to a
 * RewardViewModel. onCreate sets the layout, starts a spinning loading image, begins loading with
 * a slot id from the localized strings and starts observing the view model. When the ad loads, the
 * spinner is hidden and the ad is shown with a RewardListener. A null ad or a load error shows a
 * toast and finishes the screen. Earning the reward grants it and stores the time; dismissal opens
 * a check-in dialog and finishes.
 */
package com.galsanex.services_ad.ui

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import app.activity.OrientationLockedActivity
import app.image.ToastUtil
import app.res.AttrIds
import app.res.DrawableIds
import app.res.LayoutIds
import app.reward.RewardViewModel
import app.storage2.AppInitializer
import checkin2.CheckInPresenter
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardItem
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdInteractionListener
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdLoadListener
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedRequest
import module.ModuleManager

class PAGRewardAdActivity : OrientationLockedActivity() {

    private lateinit var loadingImg: ImageView
    private var rewardedAd: PAGRewardedAd? = null

    override val isSupportTranslucentActivity: Boolean
        get() = true

    override fun initData(savedInstanceState: Bundle) {

    }

    override fun initView(savedInstanceState: Bundle) {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.merlinKeybox)

        // loadingImg is lateinit, so it must be assigned before startLoadingAnimation and before
        // any load callback uses it.
        loadingImg = findViewById(DrawableIds.bt_share)

        startLoadingAnimation()

        loadRewardedAd(AppInitializer.instance.getLocalizedString(30010))

        observeViewModel()
    }

    private fun observeViewModel() {
        // The activity is the lifecycle owner, so the observation ends when the activity is
        // destroyed.
        viewModel.getRewardResult().observe(this) {
        }
    }

    /**
     * Created lazily on first use and scoped to this activity through ViewModelProvider, so it
     * outlives configuration changes.
     */
    private val viewModel: RewardViewModel by lazy {
        ViewModelProvider(this).get(RewardViewModel::class.java)
    }

    private fun loadRewardedAd(slotId: String) {
        PAGRewardedAd.loadAd(slotId, PAGRewardedRequest(), object : PAGRewardedAdLoadListener {
            override fun onAdLoaded(ad: PAGRewardedAd?) {
                loadingImg.visibility = View.GONE

                rewardedAd = ad
                // A load that returns no ad is treated as a failure: a toast is shown, the screen
                // finishes and return leaves onAdLoaded.
                rewardedAd ?: run {
                    ToastUtil.instance.showToast(
                        this@PAGRewardAdActivity,
                        AppInitializer.instance.getLocalizedString(60585)
                    )
                    finish()
                    return
                }
                viewModel.onAdLoaded(this@PAGRewardAdActivity)
                // The listener is attached before show so that the showed event reaches it.
                rewardedAd!!.setAdInteractionListener(RewardListener(this@PAGRewardAdActivity))
                rewardedAd!!.show(this@PAGRewardAdActivity)
                // Cleared once shown, so the field never holds an ad that has already been
                // displayed.
                rewardedAd = null
            }

            override fun onError(code: Int, message: String?) {
                // The view model learns of the failure before the toast appears and the screen
                // closes.
                viewModel.onAdLoadError(this@PAGRewardAdActivity)
                ToastUtil.instance.showToast(
                    this@PAGRewardAdActivity,
                    "${AppInitializer.instance.getLocalizedString(60086)}$code,${AppInitializer.instance.getLocalizedString(60087)}$message"
                )
                finish()
            }
        })
    }

    /**
     * The context passed in is this activity; it is used only for the failure toast.
     */
    private inner class RewardListener(private val context: Context) :
        PAGRewardedAdInteractionListener {
        override fun onAdShowed() {
            viewModel.onAdShowed(this@PAGRewardAdActivity)
        }

        override fun onUserEarnedReward(pagRewardItem: PAGRewardItem?) {
            viewModel.onRewardEarned(this@PAGRewardAdActivity)
            // The earned event is recorded first, then the reward is granted, then the time is
            // saved under this page's key.
            viewModel.grantReward()
            viewModel.saveRewardTime(getPageKey(), System.currentTimeMillis())
        }

        override fun onUserEarnedRewardFail(i: Int, s: String?) {
            viewModel.onRewardFailed(this@PAGRewardAdActivity)
            ToastUtil.instance.showToast(
                context,
                "${AppInitializer.instance.getLocalizedString(60086)}$i,${AppInitializer.instance.getLocalizedString(60087)}$s"
            )
        }

        override fun onAdDismissed() {
            viewModel.onAdDismissed(this@PAGRewardAdActivity)
            // The dialog is opened on this activity just before it finishes.
            ModuleManager.instance.getModule(CheckInPresenter::class.java)
                .showDialog(this@PAGRewardAdActivity, 80800)
            finish()
        }

        override fun onAdClicked() {
            viewModel.onAdClicked(this@PAGRewardAdActivity)
        }
    }

    private fun startLoadingAnimation() {
        val rotateAnimation = AnimationUtils.loadAnimation(this, AttrIds.marginEnd)
        // A linear interpolator keeps the rotation at constant speed, instead of the default
        // speed-up and slow-down on each turn.
        rotateAnimation.interpolator = LinearInterpolator()
        loadingImg.startAnimation(rotateAnimation)
    }

    companion object

}
