/*
 * Shows a fragment whose layout id comes from the layout config, with a title, a subtitle, a card
 * container and two lists. createContentView inflates the layout through the base class helper and
 * then binds the views, so every view field is set before the root view is returned. The view
 * model is looked up on the host activity, so it is the same instance the activity and its other
 * fragments get.
 */
package com.galsanex.services_wallet.xshop.gvvc.ui.v2.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galsanex.bizlibrary.architecture.BaseExtFragment
import app.config.LayoutIds
import app.config.ViewIds
import vip.viewing.SysaRioCardViewModel

class VipViewCardFragment : BaseExtFragment() {

    override fun getLayoutId() = LayoutIds.vipViewCardFragment

    // Shared with the host activity
    private val viewModel by activityViewModels<SysaRioCardViewModel>()

    lateinit var titleView: TextView

    lateinit var subtitleView: TextView

    lateinit var cardContainer: ConstraintLayout

    lateinit var rvCountry: RecyclerView

    lateinit var rvCard: RecyclerView

    /**
     * Must run before any of the lateinit fields are read, or that read throws
     * UninitializedPropertyAccessException. Only the country list gets a layout manager here:
     * horizontal and not reversed.
     */
    private fun initViews(rootView: View) {
        titleView = rootView.findViewById(ViewIds.titleView)
        subtitleView = rootView.findViewById(ViewIds.subtitleView)
        cardContainer = rootView.findViewById(ViewIds.cardContainer)
        rvCountry = rootView.findViewById(ViewIds.rvCountry)
        rvCard = rootView.findViewById(ViewIds.rvCard)
        rvCountry.layoutManager =
            LinearLayoutManager(requireActivity(), LinearLayoutManager.HORIZONTAL, false)
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Replaces the inflater passed in with one built from the activity, so the layout inflates
        // with the activity's context and theme.
        val inflater = LayoutInflater.from(requireActivity())
        return inflateContentView(
            inflater,
            container,
            savedInstanceState
        ).also { rootView ->
            initViews(rootView)
        }
    }
}
