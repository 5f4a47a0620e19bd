/*
 * Hosts a two-tab pager of favorites under a header that switches a management mode on and off.
 * createContentView inflates the layout, binds the views, links the tabs to the pager through a
 * mediator, wires the click handlers and then observes the view model. Tapping tvManager in its
 * idle state locks tab and swipe input, shows the bottom bar and posts true to loadingLive;
 * tvCancel reverses all of that and clears the select-all state. The select-all row pushes its
 * checkbox state into emptyLive, while errorLive and refreshLive flow back to style the cancel
 * button and sync the checkbox.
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
import app.manga.viewmodel.LoadStateViewModel
import app.dorvavex.DorvaVexLayoutMediator
import app.dorvavex.SmoothScrollTabListener
import app.storage2.AppInitializer
import androidx.core.content.ContextCompat
import com.google.android.material.tabs.TabLayout
import com.galsanex.bizlibrary.architecture.BaseExtFragment
import com.galsanex.module_me.ui.InterceptTabLayout
import favor.ui.FavorPagerAdapter
import resources.ColorIds
import resources.LayoutIds
import resources.ViewIds

class FavorRecordFragment : BaseExtFragment(), View.OnClickListener {
    private lateinit var ivBack: ImageView
    private lateinit var tvTitle: TextView
    private lateinit var tvManager: TextView
    private lateinit var tabLayout: InterceptTabLayout
    private lateinit var cbAll: CheckBox
    private lateinit var tvCancel: TextView
    private lateinit var tvAll: TextView
    private lateinit var vp2: ViewPager2
    private lateinit var clBottomManageLayout: ConstraintLayout
    private lateinit var clAllChecked: ConstraintLayout

    private lateinit var gradientTabPager: SmoothScrollTabListener
    /**
     * Created lazily on first access and scoped to this fragment as its owner.
     */
    val viewModel: LoadStateViewModel by lazy {
        ViewModelProvider(this).get(LoadStateViewModel::class.java)
    }
    private lateinit var tabPagerBinder: DorvaVexLayoutMediator

    override fun getLayoutId(): Int = LayoutIds.favorite_record_layout

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Order matters: every view is lateinit, so views must be bound before listeners or
        // observers can touch tvCancel or cbAll without throwing.
        val contentView = inflateContentView(inflater, container, savedInstanceState)
        bindViews(contentView)
        bindClickListeners()
        observeViewModel()
        return contentView
    }

    private fun bindViews(rootView: View) {
        ivBack = rootView.findViewById(ViewIds.ivBack)
        tvTitle = rootView.findViewById(ViewIds.tvTitle)
        tvManager = rootView.findViewById(ViewIds.tvManager)
        tvCancel = rootView.findViewById(ViewIds.tvCancel)
        tvAll = rootView.findViewById(ViewIds.tvAll)
        cbAll = rootView.findViewById(ViewIds.cbAll)
        clAllChecked = rootView.findViewById(ViewIds.clAllChecked)
        clBottomManageLayout = rootView.findViewById(ViewIds.clBottomManageLayout)

        tvTitle.text = AppInitializer.getLocalizedString(60365)
        // This label doubles as the idle-state marker that onClick compares against, and tvCancel
        // restores the same text.
        tvManager.text = AppInitializer.getLocalizedString(60366)
        tvCancel.text = AppInitializer.getLocalizedString(60074)
        tvAll.text = AppInitializer.getLocalizedString(60363)
        tvManager.setTextColor(ContextCompat.getColor(requireContext(), ColorIds.colorTheme))
        tvManager.visibility = View.GONE //默认不可编辑模式

        tabLayout = InterceptTabLayout(requireActivity())
        tabLayout = rootView.findViewById(ViewIds.tabLayout)
        vp2 = rootView.findViewById(ViewIds.viewPager)
        vp2.adapter = (FavorPagerAdapter(requireActivity()))

        // Built before the mediator because the mediator takes it as a constructor argument.
        gradientTabPager = SmoothScrollTabListener(tabLayout.rootView, tabLayout, vp2, true)
        vp2.let { pager ->
            pager.setFadingEdgeLength(0) //禁用边缘渐变
            pager.isHorizontalFadingEdgeEnabled = false
            // ViewPager2 holds its pages in an inner RecyclerView as its first child; the type
            // check keeps the overscroll change off any other view.
            if (pager.getChildAt(0) is RecyclerView) {
                //禁用OverScroll的水波纹
                pager.getChildAt(0).overScrollMode = View.OVER_SCROLL_NEVER
            }
        }
        // configureTab is handed over as the per-tab callback that sets each tab's title from its
        // position.
        tabPagerBinder = DorvaVexLayoutMediator(
            tabLayout,
            vp2,
            false,
            gradientTabPager,
            ::configureTab,
        ).apply { attach() }
    }

    private fun configureTab(tab: TabLayout.Tab, position: Int) {
        tab.text = getTabTitle(position)
    }

    /**
     * Looks up the page id stored at that position rather than using the position itself; any id
     * other than 0 or 1 throws, so a third page type would fail when its tab is configured.
     */
    private fun getTabTitle(position: Int) = when (FavorPagerAdapter.pages[position]) {
        0 -> AppInitializer.getLocalizedString(60368)
        1 -> AppInitializer.getLocalizedString(60369)
        else -> throw IndexOutOfBoundsException()
    }

    private fun bindClickListeners() {
        ivBack.setOnClickListener(::onBackClick)
        tvManager.setOnClickListener(this)
        tvCancel.setOnClickListener(this)
        clAllChecked.setOnClickListener(this)
    }

    private fun onBackClick(view: View) {
        requireActivity().finish()
    }

    private fun observeViewModel() {
        viewModel.errorLive.observe(viewLifecycleOwner) { isEdit ->
            tvCancel.isSelected = isEdit
            tvCancel.setTextColor(if (isEdit) Color.WHITE else ContextCompat.getColor(requireContext(), ColorIds.color1BEC7E))
        }

        viewModel.refreshLive.observe(viewLifecycleOwner) { isNoChecked ->
            cbAll.isChecked = !isNoChecked
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    //点击事件
    override fun onClick(v: View?) {
        when (v) {
            tvManager -> {
                // The mode is read from the label text, so only the idle label starts management;
                // a tap while the other label is shown falls through and does nothing.
                if (tvManager.text == AppInitializer.getLocalizedString(60366)) {
                    tvManager.text = AppInitializer.getLocalizedString(60367)
                    tvManager.setTextColor(ContextCompat.getColor(requireContext(),
                        ColorIds.color1B82F5
                    ))
                    tabLayout.setIsIntercept(true)
                    vp2.isUserInputEnabled = false
                    clBottomManageLayout.visibility = View.VISIBLE
                    // postValue hands the value over asynchronously, so observers see it after
                    // this click returns.
                    viewModel.loadingLive.postValue(true)
                }
            }

            tvCancel -> { //取消可编辑状态
                tvManager.text = AppInitializer.getLocalizedString(60366)
                tvManager.setTextColor(ContextCompat.getColor(requireContext(),
                    ColorIds.colorTheme
                ))
                vp2.isUserInputEnabled = true
                tabLayout.setIsIntercept(false)
                clBottomManageLayout.visibility = View.GONE
                viewModel.loadingLive.postValue(false)
                viewModel.emptyLive.postValue(false)
                // The checkbox is reset directly, alongside the false posted to emptyLive.
                cbAll.isChecked = false
            }

            clAllChecked -> {
                // The row toggles the checkbox and then posts the new state, so going from
                // unchecked to checked posts true.
                cbAll.isChecked = !cbAll.isChecked
                viewModel.emptyLive.postValue(cbAll.isChecked)
            }
        }
    }
}
