/*
 * Shows one banner and, when it is tapped, opens whatever the banner's action type points to: a
 * comic or video detail screen, a web link, a selection picker, or an app or store page.
 * onDataBound stores the banner state in bannerData, and every open method reads from that field.
 * So a click before any data is bound finds null and takes the default branch. The four result
 * launchers are created in onCreate and handed to the navigation modules, so those screens report
 * back to this fragment. The app and package paths check that a handler exists before starting it,
 * and report failures with a toast.
 */
package com.galsanex.module_gardarix.ui.fragments.banner

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.galsanex.bizlibrary.ui.fragment.main.BaseBannerItemFragment
import app.launch.SelectionHost
import app.logger.Logger
import module.ModuleManager
import picker.PickerHost
import app.roam.state.RoamBannerItemState
import app.storage2.AppInitializer
import app.image.ToastUtil
import video.VideoNavigator

class VIPZVideoRecBannerItemFragment : BaseBannerItemFragment() {

    /**
     * Set only by onDataBound; it stays null until the first bind, and every open method reads it
     * at click time.
     */
    var bannerData: RoamBannerItemState? = null

    lateinit var sysaRioLauncher: ActivityResultLauncher<Intent>
    lateinit var mangaDetailLauncher: ActivityResultLauncher<Intent>
    lateinit var videoDetailLauncher: ActivityResultLauncher<Intent>
    lateinit var settingsLauncher: ActivityResultLauncher<Intent>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration happens in onCreate because the Activity Result API only accepts launchers
        // registered before the fragment reaches STARTED; registering later throws.
        sysaRioLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            this.onResultPrimary(
                result
            )
        }
        mangaDetailLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            this.onResultSecondary(
                result
            )
        }
        videoDetailLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            this.onResultTertiary(
                result
            )
        }
        settingsLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            this.onResultQuaternary(
                result
            )
        }
    }

    private fun onResultPrimary(result: ActivityResult?) {
    }

    private fun onResultSecondary(result: ActivityResult?) {
    }

    private fun onResultTertiary(result: ActivityResult?) {
    }

    private fun onResultQuaternary(result: ActivityResult?) {
    }

    override fun onDataBound(data: RoamBannerItemState) {
        super.onDataBound(data)
        bannerData = data
    }

    override fun onBannerClick() {
        super.onBannerClick()
        // Action types: 0 content detail, 1 link, 2 VIP page, 4 app
        when (bannerData?.bannerActionType ?: 1) {
            // A null banner or a null action type falls back to 1, so it takes the link branch,
            // which then returns because bannerData is null. Values with no branch, such as 3, do
            // nothing beyond the base click handling.
            0 -> {
                openContentDetail()
            }

            1 -> {
                openLink()
            }

            2 -> {
                openSysaRio()
            }

            4 -> {
                openApp(requireActivity())
            }
        }
    }

    private fun openContentDetail() {
        bannerData?.let {
            // A missing recommend info block gives type -1. Together with an empty or null target
            // id, this makes the method return without navigating.
            val type = it.bannerRecommendInfo?.bannerRecommendType ?: -1
            val targetId = it.bannerRecommendInfo?.bannerRecommendId

            if (type == -1 || targetId.isNullOrEmpty()) return

            // Only types 0 and 2 navigate. For example, type 2 with a non-empty id opens the video
            // module through videoDetailLauncher, and type 1 falls through silently.
            when (type) {

                0 -> {
                    // The list holds the single value 104 and is passed unchanged to the
                    // navigation module as its source argument.
                    val source = ArrayList<Int>()
                    source.add(104)
                    val mangaNavigate =
                        ModuleManager.getInstance().getModule(PickerHost::class.java)
                    mangaNavigate.requestFromFragment(
                        this,
                        mangaDetailLauncher,
                        targetId,
                        source
                    )
                }

                2 -> {
                    val source = ArrayList<Int>()
                    source.add(104)
                    val mangaNavigate =
                        ModuleManager.getInstance().getModule(VideoNavigator::class.java)
                    mangaNavigate.openVideoDetail(
                        this,
                        videoDetailLauncher,
                        targetId,
                        source
                    )
                }
            }
        }
    }

    private fun openLink() {
        bannerData?.let {
            val link = it.bannerLink
            if (link.isNullOrEmpty()) return

            // This is an implicit VIEW intent, so the system picks the handler based on the link's
            // scheme.
            val intent = Intent()
            intent.action = "android.intent.action.VIEW"
            val content_url = Uri.parse(link)
            intent.data = content_url
            // Only ActivityNotFoundException is caught here, which covers links that no installed
            // app can open; other exceptions from startActivity propagate.
            try {
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                Logger.logException(e)
                ToastUtil.showToast(
                    requireActivity(),
                    AppInitializer.getLocalizedString(60008)
                )
            }
        }
    }

    private fun openSysaRio() {
        // A null banner or banner id is sent as an empty string, not skipped, so the picker still
        // opens.
        val bannerId = bannerData?.bannerId ?: ""
        val sourcePage = ArrayList<Int>()
        sourcePage.add(403)
        val sysaRioNavigate =
            ModuleManager.getInstance().getModule(SelectionHost::class.java)

        // The picker gets this fragment, the constant 0, the result launcher, a localized title,
        // the banner id and a one-element source list holding 403.
        sysaRioNavigate.startPicker(
            this,
            0,
            sysaRioLauncher,
            AppInitializer.getLocalizedString(30903),
            bannerId,
            sourcePage
        )
    }

    private fun openApp(context: Activity) {
        val appContent = bannerData?.bannerAppContent ?: ""

        // Blank content, including the empty-string fallback for a null banner, shows a toast and
        // stops before any intent is built.
        if (appContent.isBlank()) {
            ToastUtil.showToast(
                requireActivity(),
                AppInitializer.getLocalizedString(60009)
            )
            return
        }

        // The prefix test ignores case, because the second argument is ignoreCase = true. Content
        // that starts with the localized prefix goes to openUrl; everything else is treated as a
        // package name.
        if (appContent.startsWith(
                AppInitializer.getLocalizedString(30439),
                true
            )
        ) {
            openUrl(context, appContent)
        } else {
            openPackageLink(context, appContent)
        }
    }

    private fun openPackageLink(context: Activity, packageName: String?) {
        val PACKAGE_URI_PREFIX = AppInitializer.getLocalizedString(30479)
        val TARGET_PACKAGE = AppInitializer.getLocalizedString(30478)

        val FALLBACK_URI_PREFIX = AppInitializer.getLocalizedString(30477)

        try {
            // A null or empty package name skips the whole block, so nothing starts and no toast
            // appears.
            if (!packageName.isNullOrEmpty()) {
                val manager = context.packageManager
                //package check
                val intent = Intent(Intent.ACTION_VIEW).apply {
                    data = Uri.parse("$PACKAGE_URI_PREFIX$packageName")
                }
                // Resolution is checked before setPackage, so this only confirms that some handler
                // exists for the first URI. If the pinned package cannot handle it, startActivity
                // throws, and the catch below logs the error and shows a toast.
                if (intent.resolveActivity(manager) != null) {
                    intent.setPackage(TARGET_PACKAGE)
                } else {
                    // The second URI form is tried only when the first has no handler. If it also
                    // resolves to nothing, a short toast is shown and the method returns without
                    // starting anything.
                    intent.data = Uri.parse("$FALLBACK_URI_PREFIX$packageName")
                    if (intent.resolveActivity(manager) == null) {
                        Toast.makeText(
                            context,
                            "",
                            Toast.LENGTH_SHORT
                        ).show()
                        return
                    }
                }
                context.startActivity(intent)
            }
        } catch (e: Exception) {
            Logger.logException(e)
            ToastUtil.showToast(
                context,
                AppInitializer.getLocalizedString(60008)
            )
        }
    }

    private fun openUrl(context: Activity, url: String) {
        try {
            val manager = context.packageManager
            //package check
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(url)
            // The intent is started only when some activity resolves it, so a missing handler
            // produces a toast and no exception.
            if (intent.resolveActivity(manager) != null) {
                context.startActivity(intent)
            } else {
                Toast.makeText(context, "", Toast.LENGTH_SHORT)
                    .show()
            }
        } catch (e: Exception) {
            Logger.logException(e)
            ToastUtil.showToast(
                context,
                AppInitializer.getLocalizedString(60008)
            )
        }
    }
}

/**
 * Gives openApp the text of another field of the banner state under the name bannerAppContent.
 */
private val RoamBannerItemState.bannerAppContent get() = bannerGoogleAppStoreContent
