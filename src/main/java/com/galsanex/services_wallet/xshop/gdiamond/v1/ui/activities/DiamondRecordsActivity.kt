/*
 * Shows a list of diamond records fetched through DiamondRecordViewModel. On creation the layout
 * is inflated, initViews binds the views and sets up the RecyclerView, setupObservers wires the
 * back button, the retry callback and the result observer, and loadData issues the request. The
 * result LiveData carries a Boolean: true fills the adapter from viewModel.records, and false
 * switches the loading view to its empty state. The lateinit views are valid only after initViews
 * has run.
 */
package com.galsanex.services_wallet.xshop.gdiamond.v1.ui.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.activity.OrientationLockedActivity
import app.config.DrawableIds
import app.config.LayoutIds
import app.config.ViewIds
import app.diamond2.DiamondRecordViewModel
import androidx.recyclerview.widget.DividerItemDecoration
import app.storage2.AppInitializer
import com.galsanex.bizlibrary.ui.POTopBackBlackArrowImageView
import com.galsanex.bizlibrary.ui.loading.POLoadingView
import payment.ui.ItemListAdapter

class DiamondRecordsActivity : OrientationLockedActivity(), View.OnClickListener {

    companion object {
        fun start(activity: Activity) {
            Intent(activity, DiamondRecordsActivity::class.java).let { intent ->
                activity.startActivity(intent)
            }
        }
    }

    /**
     * Resolved on first access through a ViewModelProvider scoped to this activity, so the same
     * view model survives configuration changes.
     */
    private val viewModel: DiamondRecordViewModel by lazy {
        ViewModelProvider(this)[DiamondRecordViewModel::class.java]
    }

    lateinit var navBack: POTopBackBlackArrowImageView
    lateinit var navTitle: TextView
    lateinit var rvRecordList: RecyclerView
    lateinit var tvTips: TextView
    lateinit var rvLoading: POLoadingView

    private lateinit var adapter: ItemListAdapter
    private lateinit var layoutManager: LinearLayoutManager

    private fun loadData() {
        viewModel.requestRecord()
    }

    private fun initViews() {
        rvRecordList = findViewById(ViewIds.rvRecordList)
        rvLoading = findViewById(ViewIds.rvLoading)
        navBack = findViewById(ViewIds.navBack)
        navTitle = findViewById(ViewIds.navTitle)
        tvTips = findViewById(ViewIds.tvTips)

        adapter = ItemListAdapter()
        layoutManager = LinearLayoutManager(this).also {
            rvRecordList.layoutManager = it
        }
        rvRecordList.adapter = adapter
        // Draws a vertical divider between rows using the recordDivider drawable in place of the
        // default divider.
        DividerItemDecoration(this, LinearLayoutManager.VERTICAL).let {
            it.setDrawable(resources.getDrawable(DrawableIds.recordDivider))
            rvRecordList.addItemDecoration(it)
        }
        rvLoading.showError()
        AppInitializer.run {
            // Title and tips text are looked up as localized strings by numeric id.
            navTitle.text = getLocalizedString(60258)
            tvTips.text = getLocalizedString(60259)
        }
    }

    fun setupObservers() {
        navBack.setOnClickListener(this)

        // Retry resets the loading view and repeats the same request, and the observer below
        // handles the new result.
        rvLoading.setRetryCallback {
            rvLoading.showError()
            viewModel.requestRecord()
        }
        // With this activity as lifecycle owner, results are delivered only while the activity is
        // started or resumed.
        viewModel.result.observe(this) {
            if (it) {
                adapter.setData(viewModel.records)
                rvLoading.hideAfterDelay()
            } else {
                rvLoading.showEmpty()
            }
        }
    }

    /**
     * The order matters: findViewById needs the content view, setupObservers reads lateinit fields
     * set by initViews, and the request goes out last, after the observer is registered.
     */
    override fun onBaseCreate(savedInstanceState: Bundle?) {
        super.onBaseCreate(savedInstanceState)
        barColor.applyTo(this)
        setContentView(LayoutIds.activityDiamondRecords)
        initViews()
        setupObservers()
        loadData()
    }

    override fun onInitData(savedInstanceState: Bundle) {
    }

    override fun onInitView(savedInstanceState: Bundle) {
    }

    /**
     * Only the back arrow is handled, and clicks from any other view fall through the when.
     */
    override fun onClick(view: View?) {
        when (view) {
            navBack -> {
                finish()
            }
        }
    }

    override fun isFullScreen2(): Boolean {
        return false
    }
}
