/*
 * Shows video search: tags and result content read from SearchCache under key 2, paged top-search
 * results, and detail screens opened through ContentNavigator. Each emission of the view model's
 * loading LiveData hides the loading view, then refreshes the result list and the tag chips.
 * Selecting a tag reconfigures the view model and replaces the pager collection that feeds the
 * top-search adapter. The result launcher is registered in onCreate and unregistered in onDestroy,
 * and each detail launch passes it to the navigator.
 */
package com.galsanex.search.ui.fragment.video

import androidx.activity.result.contract.ActivityResultContracts
import androidx.paging.LoadState
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import store.SearchCache
import com.galsanex.search.SearchActivity
import com.galsanex.search.ui.fragment.BaseSearchFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import module.ModuleManager
import app.content.navigation.ContentNavigator
import app.storage2.AppInitializer
import search.video.VideoSearchViewModel

class VideoSearchFragment : BaseSearchFragment() {

    /**
     * Scoped to the activity, so other fragments asking for this class in the same activity get
     * the same instance; first access needs the fragment to be attached.
     */
    private val viewModel3: VideoSearchViewModel by lazy {
        ViewModelProvider(requireActivity()).get(VideoSearchViewModel::class.java)
    }

    /**
     * The result callback is empty, so results returned from detail screens are ignored.
     */
    lateinit var videoDetailLauncher: ActivityResultLauncher<Intent>

    /**
     * Holds the current pager collection so that a new tag selection can cancel the old one.
     */
    private var tagPagerJob: Job? = null


    private fun observeRefreshState() {
        viewModel3.loading.observe(viewLifecycleOwner) {
            getLoadingView().hideAfterDelay()
            updateTagList()
            renderTags()
        }
    }

    private fun renderTags() {
        // A missing or empty entry leaves the container empty and show-more hidden.
        val tips = SearchCache.instance.getTagMap()[2]
        val tagTitle = AppInitializer.instance.getLocalizedString(60647)
        // One builder is reused and cleared after each tag, so each chip reads title plus its own
        // tag name only.
        val sb = StringBuilder()
        setShowMoreVisible(false)
        getFlSearchTag().removeAllViews()
        if (tips != null && tips.isNotEmpty()) {
            for (tip in tips) {
                val textView = createTagView()
                sb.append(tagTitle)
                sb.append(tip.tagName)
                textView.text = sb.toString()
                sb.clear()
                textView.setOnClickListener {
                    launchTagSearch(2, tip.tagId, tip.tagName)
                    viewModel3.searchTag(tip.tagId)
                }
                getFlSearchTag().addView(textView)
            }
            setShowMoreVisible(true)
        }
        // The line limit is applied whether or not any tags were added.
        getFlSearchTag().setLimitLine(true)
    }

    override fun onEmptyResultShown() {
        viewModel3.showEmpty()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        videoDetailLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        videoDetailLauncher.unregister()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        observeRefreshState()

        // Only a refresh error after paging has started dismisses the dialog and updates
        // visibility; progress is updated for every load state.
        getTopSearchAdapter().addLoadStateListener { loadState ->
            if (loadState.refresh is LoadState.Error && viewModel3.pagingStarted) {
                (requireActivity() as SearchActivity).loadingDialog?.dismiss()
                updateResultVisibility(getTopSearchAdapter().itemCount)
            }
            updateSearchProgress(loadState)
        }

        // The second element of the pair is used as the content id.
        viewModel3.contentClick.observe(viewLifecycleOwner) { item ->
            launchVideoDetail(item.second, 304)
            viewModel3.searchContent(item.second)
        }

        viewModel3.tagClick.observe(viewLifecycleOwner) { item ->
            launchVideoDetail(item.second, 303)
        }

        viewModel3.empty.observe(viewLifecycleOwner) {
            initEmptyView(view)
        }
    }

    private fun launchVideoDetail(id: String, who: Int) {
        ModuleManager.getInstance().getModule(ContentNavigator::class.java)
            .launchFragmentForContent(this, videoDetailLauncher, id, arrayListOf(who))
    }

    fun updateTagList() {
        val adapter = getResultAdapter()
        val bean = SearchCache.instance.getContentMap()[2]
        // A missing cache entry submits an empty list, which clears the adapter.
        adapter.submitList(bean?.data ?: arrayListOf())
    }

    override fun onUnloggedInShown() {
        super.onUnloggedInShown()
        viewModel3.initTopContent(2)
    }

    override fun onTagSelected(tabType: Int, key: String) {
        super.onTagSelected(tabType, key)
        viewModel3.configure(tabType, key)
        // Cancelling first keeps a single pager feeding the adapter, so an older pager cannot
        // overwrite newer results.
        tagPagerJob?.cancel()
        tagPagerJob = lifecycleScope.launch {
            // Collection and submitData run on the main thread.
            withContext(Dispatchers.Main.immediate) {
                viewModel3.createPager().collect { data ->
                    getTopSearchAdapter().submitData(data)
                }
            }
        }
    }
}
