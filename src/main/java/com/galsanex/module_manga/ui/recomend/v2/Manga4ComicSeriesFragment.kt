package com.galsanex.module_manga.ui.recomend.v2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.manga.catalog.MangaSeriesViewModel
import app.pager.ItemStateAdapter
import com.galsanex.bizlibrary.architecture.BaseExtFragment
import com.galsanex.module_manga.R
import com.galsanex.module_manga.ui.detail.MangaBookActivity

/**
 * The rest of a home series section ("more" on a RecommendSectionView) in three columns, read from
 * BookCache. Hosted by Manga4BlankActivity with the arguments of Manga4MainSAFragment.newArgs.
 */
class Manga4ComicSeriesFragment : BaseExtFragment() {

    private val viewModel by lazy { ViewModelProvider(this).get(MangaSeriesViewModel::class.java) }
    private val adapter = ItemStateAdapter()

    override fun getLayoutId(): Int = R.layout.manga_list_page

    override fun createContentView(inflater: LayoutInflater, fragContainer: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(getLayoutId(), fragContainer, false)
        view.findViewById<TextView>(R.id.pageTitle).text = Manga4MainSAFragment.titleOf(arguments)
        view.findViewById<View>(R.id.pageBack).setOnClickListener { requireActivity().finish() }
        view.findViewById<View>(R.id.pageProgress).visibility = View.GONE
        val list = view.findViewById<RecyclerView>(R.id.pageList)
        list.layoutManager = GridLayoutManager(requireContext(), 3, RecyclerView.VERTICAL, false)
        list.adapter = adapter
        viewModel.listLiveData.observe(this) { adapter.submitList(it) }
        viewModel.pickLiveData.observe(this) {
            MangaBookActivity.start(requireActivity(), it.second, arrayListOf(29))
        }
        viewModel.loadSeries(Manga4MainSAFragment.columnIdOf(arguments))
        return view
    }
}
