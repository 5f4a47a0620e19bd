package com.galsanex.module_gardarix.ui.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseActivity
import app.gardarix.PlaylistViewModel
import app.storage2.AppInitializer
import app.ui.adapter.ShortDramaAdapter
import com.galsanex.bizlibrary.ui.POSimpleNavBarView
import com.galsanex.poptoon.R
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * The VIP zone's videos that share a tag, opened from a VIP video's tag row and from the search
 * tags. A tapped video opens its VIP-zone detail with the request sources this screen was given.
 */
class VIPZVideoTagSearchActivity : BaseActivity() {

    companion object {
        fun launch(activity: Activity, contentId: String, tagId: Int, tagName: String, whoRequest: ArrayList<Int>) {
            activity.startActivity(intent(activity, contentId, tagId, tagName, whoRequest))
        }

        fun launch(
            fragment: Fragment,
            contentId: String,
            tagId: Int,
            tagName: String,
            whoRequest: ArrayList<Int>,
            launcher: ActivityResultLauncher<Intent>,
        ) {
            launcher.launch(intent(fragment.requireContext(), contentId, tagId, tagName, whoRequest))
        }

        /** The extras PlaylistViewModel.readIntent reads. */
        private fun intent(context: Context, contentId: String, tagId: Int, tagName: String, whoRequest: ArrayList<Int>) =
            Intent(context, VIPZVideoTagSearchActivity::class.java)
                .putExtra(AppInitializer.getLocalizedString(30454), tagId)
                .putExtra(AppInitializer.getLocalizedString(30455), tagName)
                .putExtra(AppInitializer.getLocalizedString(30396), contentId)
                .putIntegerArrayListExtra(AppInitializer.getLocalizedString(30110), whoRequest)
    }

    private val viewModel by lazy { ViewModelProvider(this)[PlaylistViewModel::class.java] }
    private val adapter = ShortDramaAdapter()

    override fun isFullScreen2(): Boolean = false

    override fun onBaseCreate(savedInstanceState: Bundle?) {
        super.onBaseCreate(savedInstanceState)
        setContentView(R.layout.activity_video_tag_search)
        viewModel.readIntent(intent)
        val navBar = findViewById<POSimpleNavBarView>(R.id.tag_nav_bar)
        navBar.title.text = viewModel.source
        navBar.setOnNavBackClick { finish() }
        val list = findViewById<RecyclerView>(R.id.tag_video_list)
        list.layoutManager = GridLayoutManager(this, 2)
        list.adapter = adapter
        viewModel.positionEvents.observe(this) { (_, contentId) ->
            val id = contentId ?: return@observe
            viewModel.logEvent(this, id)
            VIPZVideoDetailActivity.launch(this, id, viewModel.getIdList())
        }
        lifecycleScope.launch {
            viewModel.buildPagingFlow().collectLatest { adapter.submitData(it) }
        }
    }
}
