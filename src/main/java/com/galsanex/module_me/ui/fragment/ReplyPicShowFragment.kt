package com.galsanex.module_me.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.image.ImageLoader
import app.storage2.AppInitializer
import com.galsanex.bizlibrary.architecture.BaseExtFragment
import com.galsanex.bizlibrary.ui.POPinchImageView
import resources.LayoutIds
import resources.ViewIds

/**
 * Full-screen, pinch-zoomable view of one image whose URL is passed in the fragment arguments.
 */
class ReplyPicShowFragment : BaseExtFragment() {
    // UI components
    private lateinit var ivBack : ImageView
    private lateinit var tvTitle: TextView
    private lateinit var ivPicture : POPinchImageView

    // Lazy property for picture URL from arguments
    private val pictureUrl : String by lazy {
        // requireArguments throws IllegalStateException if there are no arguments. A missing key
        // gives the "" default, and a stored null is also turned into "". The value is read once,
        // on first use.
        requireArguments().getString(AppInitializer.getLocalizedString(30948),"") ?: ""
    }

    // Use layout defined in LayoutIds
    override fun getLayoutId(): Int = LayoutIds.fragment_reply_pic_show

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    // Initialize views and load image
    private fun initViews(rootView: View) {
        ivBack = rootView.findViewById(ViewIds.iv_back)
        tvTitle = rootView.findViewById(ViewIds.tv_title)
        tvTitle.text = AppInitializer.getLocalizedString(60356)
        ivPicture = rootView.findViewById(ViewIds.iv_picture)

        // Load image with the URL from arguments
        ImageLoader.loadUrl(ivPicture, pictureUrl)
    }

    // Set up click listeners
    private fun initListeners() {
        ivBack.setOnClickListener { onBackClick() }
    }

    // Handle back button click
    private fun onBackClick(){
        requireActivity().finish()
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
