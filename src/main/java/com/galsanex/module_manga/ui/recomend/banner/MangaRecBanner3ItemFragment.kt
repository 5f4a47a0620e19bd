/*
 * Turns a click on one bound banner item into navigation. onDataBound stores the item, and
 * onBannerClick reads its action type to pick a content detail page, a picker screen, a web link
 * or an external app or store page. Detail and picker requests go through modules looked up from
 * ModuleManager and use launchers registered in onCreate, so the fragment must be created before
 * any click. Link and app requests build ACTION_VIEW intents and report failures through Logger
 * and toasts.
 */
package com.galsanex.module_manga.ui.recomend.banner

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import app.content.navigation.ContentNavigator
import app.image.ToastUtil
import app.launch.SelectionHost
import app.logger.Logger
import app.roam.state.RoamBannerItemState
import app.storage2.AppInitializer
import com.galsanex.bizlibrary.ui.fragment.main.BaseBannerItemFragment
import module.ModuleManager
import picker.PickerHost

class MangaRecBanner3ItemFragment : BaseBannerItemFragment() {

    /**
     * Null until onDataBound runs. Every open method reads it null-safely, so a click before
     * binding either returns early, shows a toast or goes on with an empty id.
     */
    private var bannerData: RoamBannerItemState? = null

    /**
     * These are lateinit and are set only in onCreate, so reading one before then throws.
     */
    private lateinit var sysaRioLauncher: ActivityResultLauncher<Intent>
    private lateinit var mangaDetailLauncher: ActivityResultLauncher<Intent>
    private lateinit var videoDetailLauncher: ActivityResultLauncher<Intent>
    private lateinit var extraLauncher: ActivityResultLauncher<Intent>

    override fun onBannerClick() {
        super.onBannerClick()
        // Action type: 0 detail page, 1 web link, 2 vip viewing, 4 external app
        when (bannerData?.getBannerActionType() ?: 1) {
            0 -> {
                openDetail()
            }
            2 -> {
                openSysaRio()
            }
            1 -> {
                openLink()
            }
            4 -> {
                openAppLink(requireActivity())
            }
        }
    }

    private fun onSysaRioResult(result: ActivityResult) {

    }

    private fun onMangaDetailResult(result: ActivityResult) {

    }

    private fun onVideoDetailResult(result: ActivityResult) {

    }

    private fun onExtraResult(result: ActivityResult) {

    }

    override fun onDataBound(data: RoamBannerItemState) {
        super.onDataBound(data)
        this.bannerData = data
    }

    fun openDetail() {
        val info = bannerData ?: return
        val type = info.getBannerRecommendInfo()?.getBannerRecommendType() ?: -1
        val id = info.getBannerRecommendInfo()?.getBannerRecommendId()
        // A missing recommend info gives type -1. That case, or a null or empty id, returns early,
        // and this check is what makes the id!! calls below safe.
        if (type == -1 || TextUtils.isEmpty(id)) {
            return
        }
        // Only recommend types 0 and 2 open a page. Any other non-negative type logs an
        // IllegalStateException and opens nothing.
        when (type) {
            0 -> {
                // Both branches pass a one-element list holding 6. For example, type 0 with id
                // "42" calls requestFromFragment(this, mangaDetailLauncher, "42", [6]).
                val list = arrayListOf<Int>().also {
                    it.add(6)
                }
                ModuleManager.getInstance().getModule(PickerHost::class.java)
                    .requestFromFragment(this, mangaDetailLauncher, id!!, list)
            }
            2 -> {
                val list = arrayListOf<Int>().also {
                    it.add(6)
                }
                ModuleManager.getInstance().getModule(ContentNavigator::class.java)
                    .launchFragmentForContent(this, videoDetailLauncher, id!!, list)
            }
            else -> {
                Logger.logException(IllegalStateException())
            }
        }
    }

    fun openAppLink(context: Activity) {
        val packageName = this.bannerData?.getBannerGoogleAppStoreContent() ?: ""
        // A missing item and blank content are treated alike: a toast is shown and nothing is
        // launched.
        if (packageName.isBlank()) {
            ToastUtil.showToast(
                requireActivity(), AppInitializer.getLocalizedString(60009)
            )
            return
        }
        // Content that starts with the localized prefix, ignoring case, opens as a URL. Anything
        // else is passed to the store as a package name.
        if (packageName.startsWith(AppInitializer.getLocalizedString(30439), ignoreCase = true)) {
            openUrl(context, packageName)
        } else {
            openAppStore(context, packageName)
        }
    }

    fun openAppStore(context: Activity, packageName: String?) {
        val uriPrefix = AppInitializer.getLocalizedString(30479)
        val targetPackage = AppInitializer.getLocalizedString(30478)
        val fallbackUriPrefix = AppInitializer.getLocalizedString(30477)
        if (packageName.isNullOrEmpty()) {
            return
        }
        // Tries the primary URI first. If something resolves it, the intent is pinned to
        // targetPackage; if not, the fallback URI is tried, and a toast is shown if that also
        // fails to resolve. Any exception is logged and shown as the error toast.
        try {
            val pm = context.packageManager
            val intent = Intent(Intent.ACTION_VIEW).also {
                it.data = Uri.parse(uriPrefix + packageName)
            }
            if (intent.resolveActivity(pm) != null) {
                intent.setPackage(targetPackage)
            } else {
                intent.data = Uri.parse(fallbackUriPrefix + packageName)
                if (intent.resolveActivity(pm) == null) {
                    Toast.makeText(context, "", Toast.LENGTH_SHORT).show()
                    return
                }
            }
            context.startActivity(intent)
        } catch (e: Exception) {
            Logger.logException(e)
            ToastUtil.showToast(
                context, AppInitializer.getLocalizedString(60008)
            )
        }
    }

    fun openUrl(context: Activity, url: String) {
        try {
            val pm = context.packageManager
            val intent = Intent(Intent.ACTION_VIEW).also {
                it.data = Uri.parse(url)
            }
            // Resolving first means a URL that no app can open shows a toast instead of throwing.
            if (intent.resolveActivity(pm) != null) {
                context.startActivity(intent)
            } else {
                Toast.makeText(context, "", Toast.LENGTH_SHORT).show()
            }
        } catch (e: Exception) {
            Logger.logException(e)
            ToastUtil.showToast(
                context, AppInitializer.getLocalizedString(60008)
            )
        }
    }

    fun openLink() {
        val url = this.bannerData?.getBannerLink()
        // Unlike openUrl, this does no resolve check. A missing handler is caught as
        // ActivityNotFoundException and only logged, with no toast.
        if (!TextUtils.isEmpty(url)) {
            val intent = Intent()
            intent.action = Intent.ACTION_VIEW
            intent.data = Uri.parse(url)
            try {
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                Logger.logException(e)
            }
        }
    }

    fun openSysaRio() {
        // Falls back to an empty id when no item is bound. The picker gets 0, sysaRioLauncher and
        // a one-element list holding 6.
        val contentId = bannerData?.getBannerId() ?: ""
        val list = arrayListOf<Int>().also {
            it.add(6)
        }
        ModuleManager.getInstance().getModule(SelectionHost::class.java)
            .startPicker(
                this,
                0,
                sysaRioLauncher,
                AppInitializer.getLocalizedString(30861),
                contentId,
                list
            )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // All four launchers are registered unconditionally here, before the fragment is started,
        // as registerForActivityResult requires.
        sysaRioLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            onSysaRioResult(result)
        }
        mangaDetailLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            onMangaDetailResult(result)
        }
        videoDetailLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            onVideoDetailResult(result)
        }
        extraLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            onExtraResult(result)
        }
    }
}
