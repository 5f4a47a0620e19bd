/*
 * Handles taps on a recommendation banner item. onDataBound stores the banner state, and
 * onBannerClick chooses an action by its bannerActionType: a comic or video detail screen, a view
 * intent on the banner link, a picker, or a store or browser link. The detail screens and the
 * picker run through launchers registered in onCreate, which are passed to hosts looked up in
 * ModuleManager. If onDataBound has not run yet, bannerData is null, the click falls to action 1,
 * and openPlayUrl returns without doing anything.
 */
package com.galsanex.module_video.ui.fragments.banner

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import app.logger.Logger
import app.roam.state.RoamBannerItemState
import app.content.navigation.ContentNavigator
import app.launch.SelectionHost
import app.storage2.AppInitializer
import com.galsanex.bizlibrary.ui.fragment.main.BaseBannerItemFragment
import app.image.ToastUtil
import module.ModuleManager
import picker.PickerHost

class VideoRecBannerItemFragment : BaseBannerItemFragment() {

    /**
     * Null until onDataBound runs; every open method reads the banner only from here.
     */
    private var bannerData: RoamBannerItemState? = null

    // 会员观看卡
    lateinit var sysaRioLauncher: ActivityResultLauncher<Intent>

    // 推荐轮播 漫画
    lateinit var mangaDetailLauncher: ActivityResultLauncher<Intent>

    // 推荐轮播 视频
    lateinit var videoDetailLauncher: ActivityResultLauncher<Intent>

    lateinit var extraLauncher: ActivityResultLauncher<Intent>

    override fun onCreate(savedInstanceState: Bundle?) {
        // All launchers are registered in onCreate, as registration must happen before the
        // fragment starts; their callbacks are empty, so any returned result is dropped.
        super.onCreate(savedInstanceState)
        sysaRioLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            }

        mangaDetailLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            }

        videoDetailLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            }

        extraLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            }
    }

    override fun onDataBound(data: RoamBannerItemState) {
        super.onDataBound(data)
        bannerData = data
    }

    override fun onBannerClick() {
        super.onBannerClick()
        // A null banner or type becomes 1; values with no branch, such as 3, make the tap do
        // nothing beyond super.
        when (bannerData?.bannerActionType ?: 1) {
            0 -> openDetailByType()
            1 -> openPlayUrl()
            2 -> openSysaRio()
            4 -> openLink(requireActivity())
        }
    }

    private fun openDetailByType() {
        bannerData?.let { banner ->
            val id = banner.bannerRecommendInfo?.bannerRecommendId;
            val type = banner.bannerRecommendInfo?.bannerRecommendType ?: -1
            // A missing type becomes -1 and ends here, as does a null or empty id; a type of 1
            // passes this check but matches no branch below.
            if (type == -1 || id.isNullOrEmpty()) return
            when (type) {
                // Type 0 goes to PickerHost with mangaDetailLauncher, and type 2 goes to
                // ContentNavigator with videoDetailLauncher; both send the single tracker value
                // 104.
                0 -> {
                    val trackerSource = arrayListOf<Int>()
                    val tracker = 104
                    trackerSource.add(tracker)
                    val picker = ModuleManager.getInstance().getModule(PickerHost::class.java)
                    picker.requestFromFragment(
                        this@VideoRecBannerItemFragment,
                        mangaDetailLauncher,
                        id,
                        trackerSource
                    )
                }

                2 -> {
                    val trackerSource = arrayListOf<Int>()
                    val tracker = 104
                    trackerSource.add(tracker)
                    val contentNavigator =
                        ModuleManager.getInstance().getModule(ContentNavigator::class.java)

                    contentNavigator.launchFragmentForContent(
                        this@VideoRecBannerItemFragment,
                        videoDetailLauncher,
                        id,
                        trackerSource
                    )
                }

            }
        }
    }


    private fun openLink(context: Activity) {
        val bannerAppStoreIds =
            bannerData?.bannerGoogleAppStoreContent ?: ""
        if (bannerAppStoreIds.isNotBlank()) {
            // The prefix is compared ignoring case; a match is opened as a URL in a browser, and
            // anything else is treated as a package name.
            if (bannerAppStoreIds.startsWith(
                    AppInitializer.getLocalizedString(30439),
                    ignoreCase = true
                )
            ) {
                openUrlInBrowser(
                    context,
                    bannerAppStoreIds
                )
            } else {
                openAppByPackage(
                    context,
                    bannerAppStoreIds
                )
            }
        } else {
            // A blank value shows the localized message 60009 instead of opening anything.
            ToastUtil.showToast(
                requireActivity(),
                AppInitializer.getLocalizedString(60009)
            )
        }
    }

    private fun openAppByPackage(context: Activity, packageName: String?) {
        val initializer = AppInitializer
        val MARKET_SCHEME =
            initializer.getLocalizedString(30479)
        val MARKET_PACKAGE =
            initializer.getLocalizedString(30478)
        val APP_STORE_SCHEME =
            initializer.getLocalizedString(30477)

        // A null or empty package ends the call before any intent is built.
        if (packageName.isNullOrEmpty()) return

        try {
            val pm = context.packageManager
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse("$MARKET_SCHEME$packageName")

            // First tries the market-scheme URI and pins it to MARKET_PACKAGE if it resolves;
            // otherwise it switches to the store-scheme URI, and if that also fails to resolve it
            // shows a short toast and returns without starting anything.
            if (intent.resolveActivity(pm) != null) {
                intent.setPackage(MARKET_PACKAGE)
            } else {
                intent.data =
                    Uri.parse("$APP_STORE_SCHEME$packageName")
                if (intent.resolveActivity(pm) == null) {
                    Toast.makeText(
                        context,
                        "",
                        Toast.LENGTH_SHORT
                    ).show()
                    return
                }
            }
            context.startActivity(intent)
        } catch (e: java.lang.Exception) {
            // Any exception, including a failed startActivity, is logged and shown as the
            // localized message 60008.
            Logger.logException(e)
            ToastUtil
                .showToast(context, AppInitializer.getLocalizedString(60008))
        }
    }

    private fun openUrlInBrowser(context: Activity, url: String) {
        try {
            val pm = context.packageManager
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(url)
            // Resolving first means a link with no handler shows a toast rather than throwing.
            if (intent.resolveActivity(pm) != null) {
                context.startActivity(intent)
            } else {
                Toast.makeText(
                    context,
                    "",
                    Toast.LENGTH_SHORT
                ).show()
            }
        } catch (e: java.lang.Exception) {
            Logger.logException(e)
            ToastUtil
                .showToast(context, AppInitializer.getLocalizedString(60008))
        }
    }

    private fun openPlayUrl() {
        bannerData?.bannerLink?.let { url ->
            if (url.isNullOrEmpty()) return
            val intent = Intent()
            intent.action = Intent.ACTION_VIEW
            intent.data = Uri.parse(url)
            try {
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                Logger.logException(e)
                ToastUtil
                    .showToast(requireActivity(), AppInitializer.getLocalizedString(60008))
            }
        }
    }

    private fun openSysaRio() {
        // A missing bannerId is sent to the picker as an empty selected id, with the tracker value
        // 104.
        val selectedId = bannerData?.bannerId ?: ""
        val source = arrayListOf<Int>()
        source.add(104)
        val compat = ModuleManager.getInstance().getModule(SelectionHost::class.java)
        compat.startPicker(
            this,
            0,
            sysaRioLauncher,
            AppInitializer.getLocalizedString(30903),
            selectedId,
            source
        )
    }

}
