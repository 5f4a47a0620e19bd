package com.galsanex.module_me.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.SingleChoiceAdapter
import app.storage2.AppInitializer
import com.galsanex.module_me.R
import me.viewmodel.ItemListViewModel

/**
 * The languages ItemListViewModel holds, one of them checked.
 */
class LanguageFragment : BaseMeFragment() {

    private val viewModel by lazy { ViewModelProvider(this)[ItemListViewModel::class.java] }

    override fun getLayoutId(): Int = R.layout.fragment_language

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root = inflater.inflate(getLayoutId(), container, false)
        root.findViewById<TextView>(R.id.tv_title).text = AppInitializer.getLocalizedString(60370)
        root.findViewById<View>(R.id.iv_back).setOnClickListener { requireActivity().finish() }
        val list = root.findViewById<RecyclerView>(R.id.rv_language)
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = SingleChoiceAdapter(requireContext(), R.layout.item_language_choice, viewModel.getItems())
        return root
    }
}
