/*
 * Shows one question and its answer items. The question index and text come from the fragment
 * arguments, under keys that are themselves localized strings, so the caller must store them under
 * the same keys. bindViews asks the activity-scoped MenuViewModel to load the items for that
 * index. observeData then passes each list that menuItems emits to the adapter, which is the only
 * way the answers reach the screen. Back finishes the hosting activity.
 */
package com.galsanex.module_me.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.MixedItemAdapter
import app.storage2.AppInitializer
import com.galsanex.bizlibrary.architecture.BaseExtFragment
import me.viewmodel.MenuViewModel
import resources.LayoutIds
import resources.ViewIds

class AnswerFragment  : BaseExtFragment() {

    /**
     * A missing index defaults to 0 and missing text to an empty string. Both are read lazily, on
     * first use in bindViews.
     */
    private val questionIndex by lazy { requireArguments().getInt(AppInitializer.getLocalizedString(30967), 0) }
    private val questionText by lazy { requireArguments().getString(AppInitializer.getLocalizedString(30968),"") ?: "" }

    private lateinit var ivBack: ImageView
    private lateinit var tvTitle: TextView
    private lateinit var tvQuestionLabel: TextView
    private lateinit var tvQuestionContent: TextView
    private lateinit var tvAnswerLabel: TextView
    private lateinit var recyclerView: RecyclerView

    private val viewModel: MenuViewModel by lazy {
        ViewModelProvider(requireActivity())[MenuViewModel::class.java]
    }
    /**
     * The adapter belongs to the fragment instance, not to its view, so a recreated view reuses
     * the same adapter and the items it already holds.
     */
    private val adapter: MixedItemAdapter by lazy{
        MixedItemAdapter()
    }

    override fun getLayoutId(): Int = LayoutIds.fragmentAnswer

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflateContent(inflater, container, savedInstanceState).apply {
            bindViews(this)
            observeData()
        }
    }
    private fun bindViews(rootView: View) {
        ivBack = rootView.findViewById(ViewIds.ivBack)
        tvTitle = rootView.findViewById(ViewIds.tvTitle)
        tvQuestionLabel = rootView.findViewById(ViewIds.tvQuestionLabel)
        tvQuestionContent = rootView.findViewById(ViewIds.tvQuestionContent)
        tvAnswerLabel = rootView.findViewById(ViewIds.tvAnswerLabel)
        recyclerView = rootView.findViewById(ViewIds.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(requireActivity())
        recyclerView.adapter = adapter
        // 修改标题左边距
        val titleParams = tvTitle.layoutParams as ConstraintLayout.LayoutParams
        titleParams.leftMargin = 0
        tvTitle.layoutParams = titleParams
        // Loading starts here, before observeData subscribes to menuItems on the view lifecycle
        // owner.
        viewModel.loadItems(questionIndex)
        tvQuestionLabel.text = AppInitializer.getLocalizedString(60478)
        // Example: "1.What" becomes "What".
        tvQuestionContent.text = questionText.substring(2) // 去掉前两个字符
        tvAnswerLabel.text = AppInitializer.getLocalizedString(60479)
        tvTitle.text = AppInitializer.getLocalizedString(60480)
    }
    private fun observeData() {
        ivBack.setOnClickListener {
            closeActivity(this, it)
        }
        val data = viewModel.menuItems
        data.observe(viewLifecycleOwner) {
            // Each emitted list goes to appendItems and is asserted non-null first.
            adapter.appendItems(it!!)
        }
    }

    private fun closeActivity(fragment: AnswerFragment, view: View) {
        fragment.requireActivity().finish()
    }
}
