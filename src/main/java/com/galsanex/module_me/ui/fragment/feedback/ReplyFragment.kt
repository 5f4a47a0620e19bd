/*
 * Shows the user's feedback replies in a vertical list, reading the items from the shared
 * FeedbackManager instance. The view model is asked to reload when the view is created and again
 * on later resumes. A LiveData observer re-reads the manager's list whenever that reload reports
 * success. Tapping an item opens ContainerActivity with the item's position as an extra.
 */
package com.galsanex.module_me.ui.fragment.feedback

import adapters.FeedbackAdapter
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.BaseListAdapter
import resources.LayoutIds
import resources.ViewIds
import app.model.ContentBundle
import app.storage2.AppInitializer
import app.usertips.FeedbackManager
import com.galsanex.module_me.ui.activity.ContainerActivity
import com.galsanex.module_me.ui.fragment.BaseMeFragment
import com.galsanex.module_me.ui.fragment.createBaseView
import me.viewmodel.FeedbackMainViewModel

class ReplyFragment : BaseMeFragment(), BaseListAdapter.OnItemClickListener {

    private var replies: List<ContentBundle>? = null
    private lateinit var adapter: FeedbackAdapter
    private lateinit var recyclerView: RecyclerView
    private val viewModel by activityViewModels<FeedbackMainViewModel>()
    private val replyManager = FeedbackManager.getInstance()

    override fun getLayoutId() = LayoutIds.FRAGMENT_REPLY

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // initViews must run before observeReplies, because the observer callback uses the
        // lateinit adapter and would throw if it fired first.
        return createBaseView(inflater, container, savedInstanceState).also {
            initViews(it)
            observeReplies()
        }
    }

    override fun onItemClick(view: View, position: Int) {
        val intent = Intent(requireActivity(), ContainerActivity::class.java)
        val tag = AppInitializer
        // Both extra keys and the second extra's value come from AppInitializer lookups by number;
        // the position is the adapter position of the tapped row.
        intent.putExtra(tag.getLocalizedString(30949), position)
        intent.putExtra(
            tag.getLocalizedString(30969),
            tag.getLocalizedString(30984)
        )
        startActivity(intent)
    }

    override fun onResumeAgain() {
        super.onResumeAgain()
        viewModel.loadFeedbackList()
    }

    private fun initViews(view: View) {
        viewModel.loadFeedbackList()
        // The first list is whatever the manager holds right now, possibly null; the reload
        // requested just above reaches the adapter later through observeReplies.
        replies = replyManager.getFeedbacks()
        adapter = FeedbackAdapter(requireActivity(), LayoutIds.ITEM_REPLY, replies)
        recyclerView = view.findViewById(ViewIds.rvReply)
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(requireActivity())
        adapter.setOnItemClickListener(this)
    }

    private fun observeReplies() {
        viewModel.getFeedbackResult().observe(viewLifecycleOwner) { data ->
            if (data) {
                val d = replyManager.getFeedbacks()
                if (d != null) {
                    adapter.setData(d)
                }
                adapter.notifyDataSetChanged()
            }
        }
    }
}
