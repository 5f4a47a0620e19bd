/*
 * Shows a static thank-you screen with localized texts, where back and confirm both just close the
 * hosting activity. createContentView inflates the root, fills the view fields and their texts,
 * then attaches the click listeners.
 */
package com.galsanex.module_me.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.galsanex.bizlibrary.architecture.BaseExtFragment
import resources.LayoutIds
import resources.ViewIds
import app.storage2.AppInitializer

class ThanksFeedbackFragment : BaseExtFragment() {

    private lateinit var tvTitle: TextView
    private lateinit var ivBack: ImageView
    private lateinit var tvConfirm: TextView
    private lateinit var tvThanksFeedback: TextView
    private lateinit var tvThanksTips: TextView


    override fun getLayoutId(): Int = LayoutIds.fragment_thanks_feedback

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = inflateRootView(inflater, container, savedInstanceState)
        // Views are looked up before the listeners are bound, because both listeners read lateinit
        // fields that initViews assigns.
        initViews(rootView)
        onBindClickListeners()
        return rootView
    }

    private fun initViews(rootView: View) {
        tvTitle = rootView.findViewById(ViewIds.tv_title)
        ivBack = rootView.findViewById(ViewIds.iv_back)
        tvConfirm = rootView.findViewById(ViewIds.tv_confirm)
        tvThanksFeedback = rootView.findViewById(ViewIds.tv_thanks_feedback)
        tvThanksTips = rootView.findViewById(ViewIds.tv_thanks_tips)
        // Texts are set in code by numeric key through AppInitializer rather than in the layout.
        tvTitle.setText(AppInitializer.getLocalizedString(60374))
        tvThanksTips.setText(AppInitializer.getLocalizedString(60399))
        tvThanksFeedback.setText(AppInitializer.getLocalizedString(60398))
        tvConfirm.setText(AppInitializer.getLocalizedString(60073))
    }


    private fun onBindClickListeners() {

        // Back and confirm do the same thing, so this screen only closes by finishing its
        // activity.
        ivBack.setOnClickListener {
            requireActivity().finish()
        }

        tvConfirm.setOnClickListener {
            requireActivity().finish()
        }
    }


}
