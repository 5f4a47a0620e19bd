/*
 * Shows one feedback entry and its reply, picked from FeedbackManager's feedback list by an index
 * taken from the fragment arguments. createContentView inflates the root view and then runs
 * setupViews, setupBackButton and observeReply in that order. setupViews must come first because
 * it assigns the lateinit views that the back button uses. Text fields are Base64-decoded as
 * UTF-8, and each image path is prefixed with a host resolved from the entry's body. Each image
 * list then feeds its own horizontal ReplyAdapter. When the entry is pinned and its meta is not
 * hidden, the view model reports the reply as browsed, and every replyLive value is logged by
 * ReadStatusLogger.
 */
package com.galsanex.module_me.ui.fragment

import adapters.ReplyAdapter
import android.os.Bundle
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.config4.ConfigApplier
import app.storage2.AppInitializer
import app.usertips.FeedbackManager
import com.galsanex.bizlibrary.architecture.BaseExtFragment
import me.viewmodel.ReplyShowViewModel
import resources.LayoutIds
import resources.ViewIds

class ReplyShowFragment : BaseExtFragment() {
    private lateinit var ivBack: ImageView
    private lateinit var tvTitle: TextView
    private lateinit var tvFeedbackDes: TextView
    private lateinit var rvFeedbackImgList: RecyclerView
    private lateinit var tvReplyDetail: TextView
    private lateinit var rvReplyImgList: RecyclerView
    private lateinit var tvReply: TextView
    private lateinit var tvFeedbackDetail: TextView
    private lateinit var clReply: ConstraintLayout
    private lateinit var tvNoReplyYet: TextView
    private val replyViewModel: ReplyShowViewModel by lazy {
        ViewModelProvider(this).get(ReplyShowViewModel::class.java)
    }
    private lateinit var feedbackAdapter: ReplyAdapter
    private lateinit var replyAdapter: ReplyAdapter
    /**
     * These lists back the two adapters. setupViews clears and refills them, so running it again
     * does not append duplicate URLs.
     */
    private val feedbackImages = mutableListOf<String>()
    private val replyImages = mutableListOf<String>()
    /**
     * This is read lazily, on first use inside setupViews. It falls back to 0 when the argument is
     * missing, which selects the first feedback entry.
     */
    private val replyIndex by lazy {
        requireArguments().getInt(AppInitializer.getLocalizedString(30949),0)
    }

    override fun getLayoutId(): Int {
        return LayoutIds.fragment_reply_show
    }

    private fun setupViews(rootView: View) {
        val newsBodyModel = FeedbackManager.getInstance().feedbacks?.get(replyIndex)
        val newsMetaModel =newsBodyModel?.meta

        // 初始化视图
        ivBack = rootView.findViewById(ViewIds.iv_back)
        tvTitle = rootView.findViewById(ViewIds.tv_title)
        tvFeedbackDes = rootView.findViewById(ViewIds.tv_feedback_des)
        rvFeedbackImgList = rootView.findViewById(ViewIds.rv_feedback_img_list)
        tvReplyDetail = rootView.findViewById(ViewIds.tv_reply_detail)
        rvReplyImgList = rootView.findViewById(ViewIds.rv_reply_img_list)
        tvReply = rootView.findViewById(ViewIds.tv_reply)
        tvFeedbackDetail = rootView.findViewById(ViewIds.tv_feedback_detail)
        clReply = rootView.findViewById(ViewIds.cl_reply)
        tvNoReplyYet = rootView.findViewById(ViewIds.tv_no_reply_yet);

        // The reply section is visible only when pinned is exactly true; a null entry or false
        // hides it.
        if(newsBodyModel?.pinned == true){
            clReply.visibility = View.VISIBLE
        }else{
            clReply.visibility = View.GONE
        }


        // 设置文本
        tvTitle.text = AppInitializer.getLocalizedString(60374)
        tvFeedbackDes.text = AppInitializer.getLocalizedString(60388)

        // The author bytes are Base64-decoded and read as UTF-8; for example, "aGk=" becomes "hi".
        tvFeedbackDetail.text =
            Base64.decode(newsBodyModel?.author?.toByteArray(), Base64.DEFAULT).toString(Charsets.UTF_8)
        tvNoReplyYet.text = AppInitializer.getLocalizedString(60389)
        tvReply.text = AppInitializer.getLocalizedString(60390)

        // Reply text is set only for pinned entries; otherwise the view keeps its layout text.
        if(newsBodyModel?.pinned == true){
            tvReplyDetail.text =
                Base64.decode(newsMetaModel?.path?.toByteArray(), Base64.DEFAULT).toString(Charsets.UTF_8)
        }

        // This host is prepended to every relative image path below; for example, host "X/" plus
        // tag "a.png" gives "X/a.png".
        val baseUrl = ConfigApplier.resolveHost(newsBodyModel?.body!!)

        // 反馈图片
        feedbackImages.clear()
        newsBodyModel.tags?.forEach {
            feedbackImages.add(baseUrl + it)
        }
        // The list is filled before the adapter is built, so the first layout already has every
        // feedback image.
        feedbackAdapter = ReplyAdapter(requireActivity(), LayoutIds.item_reply_image, feedbackImages)
        rvFeedbackImgList.apply {
            adapter = feedbackAdapter
            layoutManager = LinearLayoutManager(
                requireActivity(),
                LinearLayoutManager.HORIZONTAL,
                false
            )
        }

        // 回复图片
        replyImages.clear()
        // Reply images come from the meta's keywords; a null meta or null keywords leaves the list
        // empty.
        newsMetaModel?.keywords?.forEach {
            replyImages.add(baseUrl + it)
        }
        replyAdapter = ReplyAdapter(requireActivity(), LayoutIds.item_reply_image, replyImages)
        rvReplyImgList.apply {
            adapter = replyAdapter
            layoutManager = LinearLayoutManager(
                requireActivity(),
                LinearLayoutManager.HORIZONTAL,
                false
            )
        }


        //上报已读
        if(newsBodyModel.pinned&&!newsMetaModel!!.hidden){
            replyViewModel.reportReplyIsBrowse(newsMetaModel.replyId)
        }
    }

    private fun setupBackButton() {
        // Back finishes the whole hosting activity instead of popping this fragment.
        ivBack.setOnClickListener { requireActivity().finish() }
    }

    private fun observeReply() {
        // LiveData calls the logger only while this fragment's lifecycle is at least started.
        replyViewModel.replyLive.observe(this, ReadStatusLogger)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = inflateRootView(inflater, container, savedInstanceState)
        // This must run before setupBackButton, which reads ivBack.
        setupViews(rootView)
        setupBackButton()
        observeReply()
        return rootView
    }
}
