/*
 * Shows the community rules page. createContentView inflates the layout named by getLayoutId
 * through inflateContentView, then puts one localized string into the rules text view of the
 * inflated root.
 */
package com.galsanex.module_me.ui.creator

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.storage2.AppInitializer
import com.galsanex.bizlibrary.architecture.BaseExtFragment
import com.galsanex.module_me.ui.fragment.inflateContentView
import resources.LayoutIds
import resources.ViewIds

class RoamCommunityRulesFragment : BaseExtFragment() {

    /**
     * A null root is ignored, so nothing is filled; otherwise the rules text view is looked up in
     * that root and given its text.
     */
    private fun setupRulesText(root: View?) {
        if (root == null) return

        root.findViewById<TextView>(ViewIds.rulesTextId)
            .text = AppInitializer.getLocalizedString(60428)
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // apply returns the inflated view itself after filling it, so the caller gets the same
        // root it would get without the text step.
        return inflateContentView(inflater, container, savedInstanceState).apply {
            setupRulesText(this)
        }
    }

    override fun getLayoutId(): Int = LayoutIds.communityRulesLayout
}
