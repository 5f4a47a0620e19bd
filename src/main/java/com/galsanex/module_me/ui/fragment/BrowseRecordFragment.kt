/*
 * Shows the browse-record screen: a ViewPager2 of pages with a tab strip, plus a manage mode that
 * toggles a bottom action bar and a select-all checkbox. createContentView wires everything in a
 * fixed order: views first, then listeners, then observers. User actions flow out through a
 * fragment-scoped PagingStateViewModel as editMode and allChecked values. emptyState flows back in
 * to restyle the cancel button. Entering manage mode freezes paging and tab switching, and cancel
 * restores them.
 */
package com.galsanex.module_me.ui.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.browse.BrowsePagerAdapter
import com.google.android.material.tabs.TabLayout
import com.galsanex.bizlibrary.architecture.BaseExtFragment
import com.galsanex.module_me.ui.InterceptTabLayout
import androidx.core.content.ContextCompat
import app.storage2.AppInitializer
import app.paging.PagingStateViewModel
import res.ColorIds
import res.LayoutIds
import res.ViewIds
import app.dorvavex.DorvaVexLayoutMediator
import app.dorvavex.SmoothScrollTabListener

class BrowseRecordFragment:BaseExtFragment(), View.OnClickListener {

    /**
     * Scoped to this fragment by ViewModelProvider(this) and built lazily on first use, which is
     * the observe call in observeViewModel.
     */
    private val viewModel by lazy {
        ViewModelProvider(this).get(PagingStateViewModel::class.java)

    }

    private lateinit var ivBack: ImageView
    private lateinit var tvTitle: TextView
    private lateinit var tvManager: TextView
    private lateinit var tabLayout : InterceptTabLayout
    private lateinit var cbAll: CheckBox
    private lateinit var tvAll: TextView
    private lateinit var tvCancel: TextView

    private lateinit var vp2: ViewPager2
    private lateinit var clBottomManageLayout: ConstraintLayout
    private lateinit var clAllChecked: ConstraintLayout

    private lateinit var gradientTabPager: SmoothScrollTabListener
    private lateinit var tabLayoutMediator: DorvaVexLayoutMediator

    override fun getLayoutId(): Int {
        return LayoutIds.fragment_browse_record
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // initViews must run before the other two calls, because they read lateinit views and an
        // unassigned one would throw UninitializedPropertyAccessException.
        val view = inflateContentView(inflater, container, savedInstanceState)
        initViews(view)
        bindListeners()
        observeViewModel()
        return view
    }

    private fun initViews(rootView: View) {
        ivBack = rootView.findViewById(ViewIds.iv_back)
        tvTitle = rootView.findViewById(ViewIds.tv_title)
        tvManager = rootView.findViewById(ViewIds.tv_right)
        tvCancel = rootView.findViewById(ViewIds.tv_cancel)
        cbAll = rootView.findViewById(ViewIds.cb_all)
        tvAll = rootView.findViewById(ViewIds.tv_all)
        clAllChecked = rootView.findViewById(ViewIds.cl_all_checked)
        clBottomManageLayout = rootView.findViewById(ViewIds.cl_bottom_manage_layout)

        // Every label text is fetched from AppInitializer by numeric key rather than from Android
        // resources.
        tvTitle.text = AppInitializer.getLocalizedString(60413)
        tvManager.text = AppInitializer.getLocalizedString(60366)
        tvAll.text = AppInitializer.getLocalizedString(60363)
        tvCancel.text = AppInitializer.getLocalizedString(60074)
        tvManager.setTextColor(ContextCompat.getColor(requireContext(), ColorIds.text_manager_normal))

        tvManager.visibility = View.GONE
        tabLayout= InterceptTabLayout(requireContext());
        tabLayout = rootView.findViewById(ViewIds.tab_layout)
        vp2 = rootView.findViewById(ViewIds.vp2)
        vp2.adapter =BrowsePagerAdapter(requireActivity())
        // The listener is created before the mediator because it is passed into
        // DorvaVexLayoutMediator below.
        gradientTabPager = SmoothScrollTabListener(tabLayout.getRootView(), tabLayout, vp2, true)
        vp2.setFadingEdgeLength(0)
        vp2.setHorizontalFadingEdgeEnabled(false)
        // ViewPager2 keeps its pages in an internal RecyclerView at child 0; disabling its
        // over-scroll removes the edge glow when swiping past the first or last page.
        if (vp2.getChildAt(0) is RecyclerView) {
            vp2.getChildAt(0).overScrollMode = RecyclerView.OVER_SCROLL_NEVER
        }
        // The mediator calls setTabText once per tab with that tab's position, and tabs only
        // appear after attach() below.
        tabLayoutMediator =DorvaVexLayoutMediator(tabLayout, vp2,
            false,
            gradientTabPager){ tab, position ->
            setTabText(tab, position)
        }
        tabLayoutMediator.attach()
    }

    // Maps the adapter's page id to its tab title; unknown ids are rejected.
    private fun getTabTitle(position: Int): String {
        // Position picks an entry from the adapter's page ids, and the title key depends on that
        // id rather than on the position. For example, position 1 holding page id 0 gets key
        // 60368. A position past the end of the id list fails at this lookup.
        val pageId = BrowsePagerAdapter.getPageIds()[position]
        val titleId =
            when (pageId) {
                0 -> 60368
                1 -> 60369
                else -> throw IndexOutOfBoundsException()
            }
        return AppInitializer.getLocalizedString(titleId)
    }

    private  fun setTabText( tab: TabLayout.Tab, position: Int) {
        tab.setText(getTabTitle(position))
    }

    private fun bindListeners() {
        // Back closes the whole hosting activity, not just this fragment.
        ivBack.setOnClickListener {
            requireActivity().finish()
        }
        tvManager.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        clAllChecked.setOnClickListener(this);
        // Every checked change is posted to allChecked, including the ones onClick makes in code.
        cbAll.setOnCheckedChangeListener { button1, b ->
            viewModel.allChecked.postValue(b);
        }
    }

    private fun observeViewModel() {
        // An empty state marks cancel as selected with white text; otherwise cancel is unselected
        // with the normal cancel color.
        viewModel.emptyState.observe(viewLifecycleOwner) { isEmpty ->
            tvCancel.isSelected = isEmpty
            tvCancel.setTextColor(
                if (isEmpty) Color.WHITE
                else ContextCompat.getColor(requireContext(), ColorIds.text_cancel_normal)
            );
        }
    }

    override fun onClick(v: View) {
        // The manage tap is recognised by comparing the current label with string 60366. After the
        // first tap the label becomes 60367, so further taps on tvManager match neither case and
        // do nothing until cancel resets the label.
        var tvManagerText = tvManager.text;
        var tvManagerTextContent = AppInitializer.getLocalizedString(60366);
        var tvMealCancelText = AppInitializer.getLocalizedString(60367);
        if (v == tvManager) {
            if (tvManagerText == tvManagerTextContent) {
                tvManager.text = tvMealCancelText;
                tvManager.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        ColorIds.text_manager_active
                    )
                );
                // Tab taps are intercepted and swipe paging is turned off, so the page stays fixed
                // while managing; editMode goes true here and false on cancel.
                tabLayout.setIsIntercept(true);
                vp2.setUserInputEnabled(false);
                clBottomManageLayout.visibility = View.VISIBLE;
                viewModel.editMode.postValue(true);
            }
        } else if (v == tvCancel) {
            // Cancel undoes each step of the manage branch and also clears select-all; unchecking
            // cbAll posts false to allChecked again through its listener.
            tvManager.text = tvManagerTextContent;
            tvManager.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    ColorIds.text_manager_normal
                )
            );

            vp2.setUserInputEnabled(true);
            tabLayout.setIsIntercept(false)
            clBottomManageLayout.visibility = View.GONE;
            viewModel.editMode.postValue(false);
            viewModel.allChecked.postValue(false);
            cbAll.isChecked=false
        } else if (v == clAllChecked) {
            // Tapping the select-all row flips the checkbox, and the checkbox listener then posts
            // the new value to allChecked.
            cbAll.isChecked = !cbAll.isChecked;

        }
    }

}
