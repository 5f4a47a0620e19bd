/*
 * Shows an expandable list of problem entries loaded by the view model, with a badge on the submit
 * view and a tappable help area. onBaseCreate binds views first and listeners second. bindViews
 * attaches the adapter and asks the view model to load, and the problemLive observer pushes each
 * emitted list into the adapter. Tapping a type-1 row inserts or removes its children directly
 * below it. Tapping a type-2 row or the frame opens ContainerActivity with extras.
 */
package com.galsanex.module_me.ui.activity

import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.activity.OrientationLockedActivity
import app.adapter.ExpandableItemAdapter
import app.entity.ProblemEntity
import app.storage2.AppInitializer
import app.util.DisplayUtil
import me.viewmodel.QuestionAndAnswerViewModel
import com.galsanex.module_me.ui.reddot.TagTextView
import com.galsanex.resources.LayoutIds
import com.galsanex.resources.ViewIds

class QuestionAndAnswerActivity : OrientationLockedActivity(){
    lateinit var ibBack:ImageView
    lateinit var tvTitle:TextView
    lateinit var recyclerView:RecyclerView
    lateinit var tvSubmit:TagTextView
    lateinit var frameLayout: FrameLayout
    /**
     * Created on first access and scoped to this activity through ViewModelProvider, so the same
     * instance outlives configuration changes.
     */
    val viewModel by lazy {
        ViewModelProvider(this).get(QuestionAndAnswerViewModel::class.java)
    }
    /**
     * Holds the flat list of visible rows, expanded children included, so every position given to
     * handleItemClick indexes into this list.
     */
    val adapter by lazy { ExpandableItemAdapter() }

    override fun onBaseCreate(savedInstanceState: Bundle?) {
        super.onBaseCreate(savedInstanceState)

        setContentView(LayoutIds.activity_question_and_answer)
        barColor.applyCurrentState(this)
        bindViews()
        bindListeners()
    }
    override fun onSaveState(savedInstanceState: Bundle) {
    }
    override fun onRestoreState(savedInstanceState: Bundle) {
    }
    override fun isFullScreen2(): Boolean {
        return false
    }
    fun bindViews() {
        ibBack = findViewById(ViewIds.ib_back)
        tvTitle = findViewById(ViewIds.tv_title)
        recyclerView = findViewById(ViewIds.recycler_view)
        tvSubmit = findViewById(ViewIds.tv_submit)
        frameLayout = findViewById(ViewIds.frame_layout)
        tvSubmit.text = AppInitializer.getLocalizedString(60374)

        tvTitle.text = AppInitializer.getLocalizedString(60376)
        // Reassigning layoutParams after editing them is what makes the zero left margin take
        // effect.
        val tCL = tvTitle.layoutParams as ConstraintLayout.LayoutParams
        tCL.leftMargin = 0
        tvTitle.layoutParams = tCL
        // The badge is drawn only when the feature flag is on. Otherwise an empty tag text hides
        // it.
        if (viewModel.isFeatureEnabled) {
            tvSubmit.setTagBgColor(-0x10000)
            tvSubmit.setTagText(".")
            tvSubmit.setTagTextSize(DisplayUtil.dpToPx(this, 3f))
            tvSubmit.setTagTextColor(-0x10000)
        } else {
            tvSubmit.setTagText("")
        }
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter

        // The result arrives through problemLive, observed in bindListeners right after this.
        // LiveData hands the latest value to a newly active observer, so an early load is not
        // lost.
        viewModel.loadProblemEntity()
    }

    private fun bindListeners() {
        ibBack.setOnClickListener {
            handleBackPressed()
        }
        frameLayout.setOnClickListener { OpenHelpPage() }

        //添加带子项的监听
        adapter.setOnItemClickListener {
            handleItemClick(it)
        }
        viewModel.problemLive.observe(
            this,
            { problemEntityList -> adapter.setData(problemEntityList!!) }
        )
    }
    /**
     * For example, a collapsed type-1 row at position 2 with three children gets them inserted at
     * positions 3 to 5, its flag flipped and row 2 refreshed. The next tap removes the same three.
     * Rows with no children, and types other than 1 or 2, do nothing.
     */
    fun handleItemClick(pos: Int) {
        val item: ProblemEntity = adapter.getItems().get(pos)
        if (item.type == 1) {
            if (item.children.size > 0) {
                if (item.isExpanded) {
                    adapter.removeItems(pos + 1, item.children)
                } else {
                    adapter.addItems(pos + 1, item.children)
                }
                // The flag is flipped only after the list changes, so the next tap takes the
                // opposite branch.
                item.isExpanded = !item.isExpanded
                adapter.refreshItem(pos)
            }
        } else if (item.type == 2) {
            val intent = Intent(this, ContainerActivity::class.java)
            intent.putExtra(AppInitializer.getLocalizedString(30967), item.title)
            intent.putExtra(AppInitializer.getLocalizedString(30968), item.id)
            intent.putExtra(AppInitializer.getLocalizedString(30969), AppInitializer.getLocalizedString(30971))
            startActivity(intent)
        }
    }
    /**
     * Opens ContainerActivity with only the page-key extra, and no title or id.
     */
    fun OpenHelpPage() {
        val intent = Intent(this, ContainerActivity::class.java)
        intent.putExtra(AppInitializer.getLocalizedString(30969), AppInitializer.getLocalizedString(30978))
        startActivity(intent)
    }
}
