/*
 * Drives the comics search tab through a ComicsSearchViewModel shared at activity level. Each
 * loading signal from the view model rebuilds the top list and the tag row from SearchCache. Tab
 * selection starts a fresh paging collection into topSearchAdapter. Content and tag clicks from
 * the view model open a detail screen through PickerHost, using a launcher that exists between
 * onCreate and onDestroy.
 */
package com.galsanex.search.ui.fragment.comics

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import com.galsanex.search.SearchActivity
import com.galsanex.search.ui.fragment.BaseSearchFragment
import store.SearchCache
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import search.model.TypeTagInfo
import module.ModuleManager
import picker.PickerHost
import app.storage2.AppInitializer
import search.comics.ComicsSearchViewModel

internal class ComicsSearchFragment : BaseSearchFragment() {

    /**
     * Registered in onCreate, because result launchers must be registered before the fragment is
     * started.
     */
    private lateinit var mangaDetailLauncher: ActivityResultLauncher<Intent>

    /**
     * Holds the collector of the current paging flow, so a new tab selection can cancel it and two
     * flows never feed the same adapter.
     */
    private var pagingJob: Job? = null

    /**
     * Scoped to the activity, so every fragment of that activity sees the same instance and its
     * LiveData.
     */
    private val viewModel: ComicsSearchViewModel by lazy {
        ViewModelProvider(requireActivity())[ComicsSearchViewModel::class.java]
    }

    private fun openMangaDetail(contentId: String, whoRequest: Int) {
        // The request code is wrapped in a single-element list and passed with the content id and
        // launcher.
        val dd = ArrayList<Int>()
        dd.add(whoRequest)
        ModuleManager.getInstance().getModule(PickerHost::class.java)
            .requestFromFragment(this, mangaDetailLauncher, contentId, dd)
    }

    override fun onUnloggedInShown() {
        super.onUnloggedInShown()
        viewModel.initTopContent(1)
    }

    fun applyTagList() {
        val appConfig = SearchCache.getInstance()
        val data = appConfig.topContents()
        // A missing entry gives an empty list, so the adapter is cleared rather than left showing
        // old items.
        val topData = data[1]?.data ?: ArrayList()
        resultAdapter.submitList(topData)
    }

    private fun populateTags() {
        val appConfig = SearchCache.getInstance()
        val tags = appConfig.typeTags()[1]

        // Hiding show-more and removing old views first keeps repeated calls from duplicating
        // tags; show-more returns only if at least one tag is added.
        setShowMoreVisible(false)
        flSearchTag.removeAllViews()

        if (tags != null && tags.size > 0) {
            // Fetched once and prepended to every tag name.
            val prefix = AppInitializer.getLocalizedString(60647)
            for (n in tags) {
                val tagView = createTagView()
                tagView.text = prefix + n.tagName
                tagView.setOnClickListener { view -> onTagClick(n, view) }
                flSearchTag.addView(tagView)
            }
            setShowMoreVisible(true)
        }
        flSearchTag.setLimitLine(true)
    }

    private fun onTagClick(tagInfo: TypeTagInfo, view: View) {
        launchTagSearch(1, tagInfo.tagId, tagInfo.tagName)
        viewModel.searchTag(tagInfo.tagId)
    }

    override fun onEmptyResultShown() {
        viewModel.showEmpty()
    }

    override fun onTagSelected(tabType: Int, key: String) {
        super.onTagSelected(tabType, key)
        viewModel.initTab(tabType, key)
        val pagingFlow = viewModel.createPagingFlow()
        // The previous collection is cancelled before the new one starts.
        pagingJob?.cancel()
        pagingJob = lifecycleScope.launch {
            withContext(Dispatchers.Main.immediate) {
                pagingFlow.collect { pagingData ->
                    topSearchAdapter.submitData(pagingData)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mangaDetailLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) {
            // 漫画详情页返回
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mangaDetailLauncher.unregister()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Progress is updated on every load-state change. A refresh error while the view model
        // still reports loading also dismisses the activity's dialog and recomputes result
        // visibility from the current item count.
        topSearchAdapter.addLoadStateListener { loadStates ->
            if (loadStates.refresh is LoadState.Error && viewModel.isLoading()) {
                val activity = requireActivity() as SearchActivity
                activity.loadingDialog?.dismiss()
                updateResultVisibility(topSearchAdapter.itemCount)
            }
            updateSearchProgress(loadStates)
        }

        viewModel.loadingLiveData.observe(viewLifecycleOwner) { _ ->
            getLoadingView().hideAfterDelay()
            // Each loading emission reloads the list, then the tags, from the cache; the emitted
            // value is ignored.
            applyTagList()
            populateTags()
        }

        viewModel.contentClick.observe(viewLifecycleOwner) { pair ->
            openMangaDetail(pair.second, 304)
            // Content clicks also pass the id to searchContent, while tag clicks only open the
            // detail screen.
            viewModel.searchContent(pair.second)
        }

        viewModel.tagClick.observe(viewLifecycleOwner) { pair ->
            openMangaDetail(pair.second, 303)
        }

        viewModel.emptyLiveData.observe(viewLifecycleOwner) { isEmpty ->
            initEmptyView(view)
        }
    }
}
