package com.galsanex.module_me.ui.fragment

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.ExpandableItemAdapter
import app.entity.ProblemEntity
import app.storage2.AppInitializer
import app.util.DisplayUtil
import com.galsanex.bizlibrary.architecture.BaseExtFragment
import com.galsanex.module_me.ui.activity.ContainerActivity
import com.galsanex.module_me.ui.reddot.TagTextView
import me.viewmodel.QuestionAndAnswerViewModel
import resources.LayoutIds
import resources.ViewIds

/**
 * FAQ Fragment
 * Displays frequently asked questions with expandable items and handles navigation to submit questions
 */
class QuestionAndAnswerFragment : BaseExtFragment() {

    // UI components
    private lateinit var ibBack: ImageView
    private lateinit var tvTitle: TextView
    private lateinit var recyclerView: RecyclerView
    private lateinit var tvSubmit: TagTextView
    private lateinit var frameLayout: FrameLayout

    // ViewModel and adapter, created lazily
    private val viewModel by lazy { ViewModelProvider(this)[QuestionAndAnswerViewModel::class.java] }
    /**
     * Created once per fragment instance and reused across view recreations.
     */
    private val adapter by lazy { ExpandableItemAdapter() }

    // Layout ID for the fragment
    override fun getLayoutId(): Int = LayoutIds.fragment_question_and_answer

    // Initialize views
    private fun initViews(rootView: View) {
        ibBack = rootView.findViewById(ViewIds.iv_back)
        tvTitle = rootView.findViewById(ViewIds.tv_title)
        recyclerView = rootView.findViewById(ViewIds.recycler_view)
        tvSubmit = rootView.findViewById(ViewIds.tv_submit)
        frameLayout = rootView.findViewById(ViewIds.frame_layout)

        tvSubmit.text = AppInitializer.getLocalizedString(60374)

        // Set title text
        tvTitle.text = AppInitializer.getLocalizedString(60376)

        // Clear the title's left margin
        val layoutParams = tvTitle.layoutParams as ConstraintLayout.LayoutParams
        // Zeroing the left margin makes the title start at the parent constraint's edge with no
        // extra inset.
        layoutParams.leftMargin = 0
        tvTitle.layoutParams = layoutParams

        // Setup submit badge if feature is enabled
        if (viewModel.isFeatureEnabled()){
            tvSubmit.setTagBgColor(Color.RED)
            tvSubmit.setTagText(".")
            tvSubmit.setTagTextSize(DisplayUtil.dpToPx(requireActivity(), 3f))
            tvSubmit.setTagTextColor(Color.RED)
        } else {
            tvSubmit.setTagText("")
        }

        // Configure RecyclerView
        recyclerView.layoutManager = LinearLayoutManager(requireActivity())
        recyclerView.adapter = adapter

        // Load FAQ data
        viewModel.loadProblemEntity()
    }

    // Initialize event listeners
    private fun initListeners() {
        ibBack.setOnClickListener { onBackClick() }
        frameLayout.setOnClickListener { onFrameClick() }
        
        // Handle item click for expanding/collapsing FAQ items
        adapter.setOnItemClickListener { position ->
            handleItemClick(position)
        }

        // Update adapter when data changes
        viewModel.problemLive.observe(viewLifecycleOwner) { data ->
            adapter.setData(data!!)
        }
    }

    // Handle expand/collapse logic and navigation to FAQ details
    private fun handleItemClick(position: Int) {
        // Every adapter item must be a ProblemEntity, including inserted children, or this cast
        // throws ClassCastException.
        val item = adapter.getItems()[position]

        // Type 1 items expand/collapse to show children
        if (item.type == 1) {
            // A type 1 item with no children does nothing, and its expanded flag stays unchanged.
            if (item.children.size > 0) {
                if (item.expanded) {
                    // Children sit directly after their parent at position + 1. Collapsing removes
                    // the same list that expanding inserted, so the expanded flag must match what
                    // is actually shown.
                    adapter.removeChildItems(position + 1, item.children)
                } else {
                    adapter.addChildItems(position + 1, item.children)
                }
                item.expanded = !item.expanded
                // This redraws the parent row so it reflects the toggled expanded state.
                adapter.notifyItemChanged(position)
            }
        } 
        // Type 2 items navigate to details page
        else if (item.type == 2){
            // Opens ContainerActivity with the question's id (AnswerFragment reads it as an int)
            // and text, plus a page selector value. Types other than 1 and 2 are ignored.
            val intent = Intent(requireActivity(), ContainerActivity::class.java)
            intent.putExtra(AppInitializer.getLocalizedString(30967), item.id)
            intent.putExtra(AppInitializer.getLocalizedString(30968), item.content)
            intent.putExtra(AppInitializer.getLocalizedString(30969), AppInitializer.getLocalizedString(30971))
            startActivity(intent)
        }
    }

    // Navigate to submission page
    private fun onFrameClick() {
        openSubmitPage()
    }

    // Open the submission page
    private fun openSubmitPage() {
        val intent = Intent(requireActivity(), ContainerActivity::class.java)
        // Uses the same selector extra as the detail page, with a different value, so
        // ContainerActivity opens the submit page.
        intent.putExtra(AppInitializer.getLocalizedString(30969), AppInitializer.getLocalizedString(30978))
        startActivity(intent)
    }

    // Handle back button click
    private fun onBackClick() {
        requireActivity().finish()
    }

    // Lifecycle method
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    // Create and initialize view
    override fun createContentView(
        inflater: LayoutInflater, 
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflateView(inflater, container, savedInstanceState)
        initViews(view)
        initListeners()
        return view
    }
}
