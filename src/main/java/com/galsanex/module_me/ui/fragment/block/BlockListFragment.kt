package com.galsanex.module_me.ui.fragment.block

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.bean.ResponseBean
import app.block.BlockViewModel
import app.storage2.AppInitializer
import com.galsanex.module_me.R
import com.galsanex.module_me.ui.fragment.BaseMeFragment
import recyclerview.loadmore.LoadMoreHelper
import userblock.UserBlockContentDto

/**
 * One tab of the blocked-content list. The tab id that BlockPagerAdapter stores under the package
 * name picks the content kind; pages load as the list scrolls, and a row's button unblocks it.
 */
class BlockListFragment : BaseMeFragment(), LoadMoreHelper.LoadMoreListener {

    private val viewModel by lazy { ViewModelProvider(this)[BlockViewModel::class.java] }
    private val loadMoreHelper = LoadMoreHelper()
    private val adapter = BlockContentAdapter(::onRemoveClick)
    private lateinit var emptyView: TextView
    private var lastDelivered: Any? = null
    private var firstPageRequested = false

    override fun getLayoutId(): Int = R.layout.fragment_block_list

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root = inflater.inflate(getLayoutId(), container, false)
        emptyView = root.findViewById(R.id.tv_block_empty)
        emptyView.text = AppInitializer.getLocalizedString(60061)
        val recyclerView = root.findViewById<RecyclerView>(R.id.rv_block_list)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = adapter
        loadMoreHelper.attach(recyclerView, this)

        viewModel.setFilterMode(requireArguments().getInt(requireContext().packageName, 0))
        viewModel.getContents().observe(viewLifecycleOwner) {
            if (it !== lastDelivered) {
                lastDelivered = it
                onPageLoaded(it.first, it.second)
            } else {
                emptyView.visibility = if (adapter.itemCount == 0) View.VISIBLE else View.GONE
            }
        }
        viewModel.getRemoveLive().observe(viewLifecycleOwner) { onRemoved(it) }
        if (!firstPageRequested) {
            firstPageRequested = true
            loadMoreHelper.loading = true
            viewModel.fetchNextPage()
        }
        return root
    }

    override fun onLoadMore() {
        loadMoreHelper.loading = true
        viewModel.fetchNextPage()
    }

    private fun onPageLoaded(page: Int, result: ResponseBean<LoadMoreHelper.LoadMoreBean<List<UserBlockContentDto>>>) {
        loadMoreHelper.loading = false
        val bean = result.data
        if (result.success && bean != null) {
            if (page == 1) adapter.items.clear()
            adapter.items.addAll(bean.data)
            adapter.notifyDataSetChanged()
            loadMoreHelper.hasNext = bean.hasNext
        }
        emptyView.visibility = if (adapter.itemCount == 0) View.VISIBLE else View.GONE
    }

    private fun onRemoveClick(position: Int, item: UserBlockContentDto) {
        viewModel.selectContent(position, item)
        viewModel.removeBlock(item.contentId)
    }

    private fun onRemoved(success: Boolean) {
        val position = viewModel.getCurrentSelection().first
        if (!success || position !in adapter.items.indices) return
        adapter.items.removeAt(position)
        adapter.notifyItemRemoved(position)
        viewModel.selectContent(-1, null)
        emptyView.visibility = if (adapter.itemCount == 0) View.VISIBLE else View.GONE
    }
}
