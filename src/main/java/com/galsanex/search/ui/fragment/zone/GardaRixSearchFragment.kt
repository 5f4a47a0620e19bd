/*
 * Shows VIP-only zone search content: cached top content and tags for type 3, plus paged results
 * for a selected tag. refreshZoneState checks VIP validity. If valid, it shows the initial views
 * and observes the view model's loading signal, which fills the result list and tag row from
 * SearchCache. If not, it hides them and shows the network-error view. Selecting a tag configures
 * the view model and streams its paging flow into topSearchAdapter. Retry opens a dialog whose
 * result starts a picker through openVipLauncher, and that launcher's result re-runs the VIP
 * check.
 */
package com.galsanex.search.ui.fragment.zone

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import app.account.UserAccountManager
import app.launch.ActionController
import app.launch.ResultListener
import app.launch.SelectionHost
import app.storage2.AppInitializer
import app.gardarix.search.GardaRixSearchViewModel
import com.galsanex.search.SearchActivity
import com.galsanex.search.ui.fragment.BaseSearchFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import store.SearchCache
import module.ModuleManager
import video.VideoNavigator
import search.model.SearchTopContentBean
import search.model.TypeTagInfo

class GardaRixSearchFragment : BaseSearchFragment(), ResultListener {

    /**
     * Scoped to the activity, so other fragments of the same activity share this instance; lazy so
     * requireActivity runs only after attachment.
     */
    private val zoneViewModel: GardaRixSearchViewModel by lazy {
        ViewModelProvider(requireActivity())[GardaRixSearchViewModel::class.java]
    }

    /**
     * Both launchers are registered in onCreate, since the Activity Result API requires
     * registration before the fragment is started.
     */
    private lateinit var openVipLauncher: ActivityResultLauncher<Intent>
    private lateinit var gardaRixDetailLauncher: ActivityResultLauncher<Intent>
    /**
     * Holds the running paging collection so the next tag selection can cancel it first.
     */
    private var searchJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        gardaRixDetailLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {

        }
        // Re-checks VIP state whatever the result code; no view is passed, so the error view is
        // not rebuilt here.
        openVipLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            refreshZoneState()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        gardaRixDetailLauncher.unregister()
        openVipLauncher.unregister()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view is passed so the non-VIP branch can build the network-error view.
        refreshZoneState(view)
        topSearchAdapter.addLoadStateListener { loadState ->
            if (loadState.refresh is LoadState.Error) {
                if (zoneViewModel.isSearching()) {
                    (requireActivity() as SearchActivity).loadingDialog?.dismiss()
                    val itemCount = topSearchAdapter.itemCount
                    updateResultVisibility(itemCount)
                }
            }
            updateSearchProgress(loadState)
        }

        zoneViewModel.contentClick.observe(viewLifecycleOwner) {
            // Opens the detail screen for the clicked id, then hands the same id to searchContent.
            launchZoneDetail(it.second, 304)
            zoneViewModel.searchContent(it.second)
        }
        zoneViewModel.tagClick.observe(viewLifecycleOwner) {
            launchZoneDetail(it.second, 303)
        }
        zoneViewModel.refresh.observe(viewLifecycleOwner) {
            initEmptyView(view)
        }
    }

    private fun observeLoadingState() {
        // Requests top content for type 3 before observing; observation uses viewLifecycleOwner,
        // so this must run after the view exists.
        zoneViewModel.initTopContent(3)
        zoneViewModel.loading.observe(viewLifecycleOwner) {
            // Each loading emission rebuilds both the list and the tag row from the cache.
            getLoadingView().hideAfterDelay()
            loadZoneList()
            renderTags()
        }
    }


    override fun onRetryClicked(view: View) {
        ModuleManager.getInstance().getModule(ActionController::class.java)
            .showDialog(requireContext(), this, 404)
    }

    fun loadZoneList() {
        val resultList: List<SearchTopContentBean>? =
            SearchCache.getInstance().getContentMap()[3]?.data
        // A missing cache entry or null data becomes an empty list, which clears the adapter.
        val data = resultList ?: arrayListOf()
        resultAdapter.submitList(data)
    }

    private fun renderTags() {
        val tags: List<TypeTagInfo>? =
            SearchCache.getInstance().getTagMap()[3]
        val prefix =
            AppInitializer.instance.getLocalizedString(60647)
        val tagName = StringBuilder()
        // Show-more starts hidden and is shown only when at least one tag is rendered.
        setShowMoreVisible(false)
        // Old tag views are removed so repeated renders do not duplicate tags.
        flSearchTag.removeAllViews()
        if (tags != null && tags.size > 0) {
            for (tag in tags) {
                val tagView = createTagView()
                tagName.append(prefix)
                tagName.append(tag.tagName)
                tagView.text = tagName.toString()
                // Clearing makes each label the prefix plus that tag's own name, instead of
                // accumulating earlier names.
                tagName.clear()
                tagView.setOnClickListener {
                    launchTagSearch(3, tag.tagId, tag.tagName)
                    zoneViewModel.searchByTag(tag.tagId)
                }
                flSearchTag.addView(tagView)
            }
            setShowMoreVisible(true)
        }
        flSearchTag.setLimitLine(true)
    }

    private fun launchZoneDetail(contentId: String, whoRequest: Int) {
        ModuleManager.getInstance()
            .getModule(VideoNavigator::class.java)
            .launchDetail(
                this,
                gardaRixDetailLauncher,
                contentId,
                arrayListOf(whoRequest)
            )
    }


    /**
     * Called from the retry dialog; bizTrackerType is ignored and the picker always reports back
     * to openVipLauncher.
     */
    override fun onResult(bizTrackerType: Int) {
        val title = AppInitializer.instance.getLocalizedString(30987)
        val subTitle = AppInitializer.instance.getLocalizedString(30988)
        ModuleManager.getInstance().getModule(SelectionHost::class.java)
            .startPicker(
                this,
                2,
                openVipLauncher,
                title,
                subTitle,
                arrayListOf(305)
            )
    }

    override fun onCancel() {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        refreshZoneState()
    }

    /**
     * view defaults to null for callers that run after the view is set up and need no error view.
     */
    private fun refreshZoneState(view: View? = null) {
        if (UserAccountManager.getInstance().isVipValid) {
            tipViewStub?.visibility = View.GONE
            clSearchInitView.visibility = View.VISIBLE
            nsvSearchInitView.visibility = View.VISIBLE
            observeLoadingState()
        } else {
            clSearchInitView.visibility = View.GONE
            nsvSearchInitView.visibility = View.GONE
            if (view != null) {
                initNetworkErrorView(view)
            }
        }
    }

    override fun onTagSelected(tabType: Int, key: String) {
        super.onTagSelected(tabType, key)
        zoneViewModel.configure(tabType, key)
        val flow = zoneViewModel.searchPaging()
        // The old job is cancelled before the new one starts, so only one flow feeds the adapter.
        searchJob?.cancel()
        // lifecycleScope follows the fragment's lifecycle, not the view's, so collection can
        // outlive a destroyed view.
        searchJob = lifecycleScope.launch {
            withContext(Dispatchers.Main.immediate) {
                flow.collect {
                    topSearchAdapter.submitData(it)
                }

            }
        }
    }

    override fun onEmptyResultShown() {
        zoneViewModel.triggerRefresh()
    }
}
