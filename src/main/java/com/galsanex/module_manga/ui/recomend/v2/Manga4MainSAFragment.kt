package com.galsanex.module_manga.ui.recomend.v2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.manga.catalog.MangaMainViewModel
import app.manga.category.MangaAdapter
import app.pager.GridSpanSizeLookup
import com.galsanex.bizlibrary.architecture.BaseExtFragment
import com.galsanex.module_manga.R
import com.galsanex.module_manga.ui.detail.MangaBookActivity
import com.google.android.material.progressindicator.LinearProgressIndicator
import recyclerview.loadmore.LoadMoreHelper

/**
 * The whole list of one home column ("more" on a column section), page by page in two columns.
 * Hosted by Manga4BlankActivity with the arguments of newBundle.
 */
class Manga4MainSAFragment : BaseExtFragment(), LoadMoreHelper.LoadMoreListener {

    companion object {
        private const val KEY_TITLE = "title"
        private const val KEY_TYPE = "type"
        private const val KEY_COLUMN_ID = "columnId"
        private const val KEY_PAGE_SIZE = "pageSize"

        fun newBundle(title: String, type: Int, columnId: Long, pageSize: Int) = Bundle().apply {
            putString(KEY_TITLE, title)
            putInt(KEY_TYPE, type)
            putLong(KEY_COLUMN_ID, columnId)
            putInt(KEY_PAGE_SIZE, pageSize)
        }

        fun newArgs(title: String, type: Int, columnId: Long, pageSize: Int) = newBundle(title, type, columnId, pageSize)

        fun titleOf(args: Bundle?): String = args?.getString(KEY_TITLE).orEmpty()

        fun columnIdOf(args: Bundle?): Long = args?.getLong(KEY_COLUMN_ID) ?: 0L

        fun pageSizeOf(args: Bundle?): Int = args?.getInt(KEY_PAGE_SIZE) ?: 0
    }

    private val viewModel by lazy { ViewModelProvider(this).get(MangaMainViewModel::class.java) }
    private val adapter = MangaAdapter()
    private val loadMoreHelper = LoadMoreHelper()
    private var progress: LinearProgressIndicator? = null
    private var lastPageFailed = false

    override fun getLayoutId(): Int = R.layout.manga_list_page

    override fun createContentView(inflater: LayoutInflater, fragContainer: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(getLayoutId(), fragContainer, false)
        view.findViewById<TextView>(R.id.pageTitle).text = titleOf(arguments)
        view.findViewById<View>(R.id.pageBack).setOnClickListener { requireActivity().finish() }
        progress = view.findViewById(R.id.pageProgress)
        val list = view.findViewById<RecyclerView>(R.id.pageList)
        val layoutManager = GridLayoutManager(requireContext(), 2, RecyclerView.VERTICAL, false)
        layoutManager.spanSizeLookup = GridSpanSizeLookup(adapter)
        list.layoutManager = layoutManager
        list.adapter = adapter
        loadMoreHelper.attach(list, this)
        observeViewModel()
        loadMoreHelper.pageIndex = 1
        requestPage()
        return view
    }

    private fun observeViewModel() {
        viewModel.resultLiveData.observe(this) {
            onPageLoaded(it.first, it.second.hasNext)
            if (it.first) adapter.setData(it.second.data)
        }
        viewModel.secondaryLiveData.observe(this) {
            onPageLoaded(it.first, it.second.hasNext)
            if (it.first) adapter.appendData(it.second.data)
        }
        viewModel.pickLiveData.observe(this) {
            // The retry row of a failed page reports position -1.
            if (it.first < 0) {
                requestPage()
            } else if (viewModel.consumePendingReport(requireActivity(), it.second.contentId)) {
                MangaBookActivity.start(requireActivity(), it.second.contentId, arrayListOf(1))
            }
        }
    }

    private fun onPageLoaded(success: Boolean, hasNext: Boolean) {
        progress?.visibility = View.GONE
        loadMoreHelper.loading = false
        lastPageFailed = !success
        if (success) loadMoreHelper.hasNext = hasNext
    }

    private fun requestPage() {
        loadMoreHelper.loading = true
        progress?.visibility = View.VISIBLE
        viewModel.loadPage(columnIdOf(arguments), loadMoreHelper.pageIndex, pageSizeOf(arguments))
    }

    override fun onLoadMore() {
        if (loadMoreHelper.loading || !loadMoreHelper.hasNext) return
        if (!lastPageFailed) loadMoreHelper.pageIndex += 1
        requestPage()
    }
}
