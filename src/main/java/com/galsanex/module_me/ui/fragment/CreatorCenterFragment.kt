/*
 * Builds a tabbed screen in which a ViewPager2, paged by CreatorCenterPagerAdapter, is linked to a
 * TabLayout. Each tab carries a custom view holding two title TextViews with the same text.
 * createContentView inflates the layout and hands the root to initViews, which wires the back
 * button, the title, the pager and the tabs. The selected look comes from swapping which of the
 * two labels is visible: the mediator sets the starting state and a selection listener swaps the
 * labels as tabs change. The pager, tab and adapter fields are set only inside initViews, so they
 * stay null until the view is created.
 */
package com.galsanex.module_me.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.galsanex.bizlibrary.architecture.BaseExtFragment
import app.storage2.AppInitializer
import popup.CreatorCenterPagerAdapter
import resources.LayoutIds
import resources.ViewIds

class CreatorCenterFragment : BaseExtFragment() {

    private var viewPager: ViewPager2? = null
    private var tabLayout: TabLayout? = null
    private var adapter: CreatorCenterPagerAdapter? = null

    override fun getLayoutId(): Int = LayoutIds.m

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: android.os.Bundle?
    ): View {
        val root = inflateLayout(inflater, container, savedInstanceState)
        // Views are looked up on the returned root, so initViews must finish before the root is
        // handed back to the base class.
        initViews(root)
        return root
    }

    private fun initViews(root: View) {
        // Back closes the whole host activity instead of popping this fragment.
        root.findViewById<View>(ViewIds.W1).setOnClickListener { requireActivity().finish() }
        root.findViewById<TextView>(ViewIds.y).text =
            AppInitializer.getLocalizedString(60372)
        viewPager = root.findViewById(ViewIds.e)
        tabLayout = root.findViewById(ViewIds.J1)
        adapter = CreatorCenterPagerAdapter(requireActivity())

        //1. 设置 Adapter
        viewPager?.setAdapter(adapter)

        //2. 删除所有可能存在的占位 Tab
        tabLayout?.removeAllTabs()

        //3. 动态添加 Tab
        for (i in CreatorCenterPagerAdapter.getTabs().indices) {
            val tab = tabLayout?.newTab()
            if (tab != null) {
                tabLayout?.addTab(tab)
            }
        }

        //4. 连接 TabLayout 与 ViewPager2，注意参数顺序：TabLayout、ViewPager2、配置策略
        TabLayoutMediator(tabLayout!!, viewPager!!) { tab, position ->
            // 设置自定义 CustomView
            val inflater = LayoutInflater.from(requireContext())
            // With a null parent, the layout_* attributes on the root of the inflated tab layout
            // are ignored.
            val customView = inflater.inflate(LayoutIds.f, null)
            tab.customView = customView
            val txtSelected = tab.customView?.rootView?.findViewById<TextView>(ViewIds.n0)
            val txtNormal = tab.customView?.rootView?.findViewById<TextView>(ViewIds.o1)
            // 根据 position 设置对应的 title
            txtSelected?.text = CreatorCenterPagerAdapter.getTitles()[position]
            txtNormal?.text = CreatorCenterPagerAdapter.getTitles()[position]

            // The first tab starts in the selected look. For example, with three pages, tab 0
            // shows the n0 label and tabs 1 and 2 show the o1 label.
            if(position == 0) {
                txtSelected?.visibility = View.VISIBLE
                txtNormal?.visibility = View.INVISIBLE
            } else {
                txtSelected?.visibility = View.INVISIBLE
                txtNormal?.visibility = View.VISIBLE
            }

        }.attach()

        viewPager?.setFadingEdgeLength(0); //不然会有阴影效果「消除左右两边的阴影或高光效果」
        viewPager?.setHorizontalFadingEdgeEnabled(false); //设置横向渐变为不启用

        //5. 添加 Tab 切换监听，根据 Tab 的选中状态切换两个文字的显示
        tabLayout!!.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                val txtSelected = tab?.customView?.rootView?.findViewById<TextView>(ViewIds.n0)
                txtSelected?.visibility = View.VISIBLE
                val txtNormal = tab?.customView?.rootView?.findViewById<TextView>(ViewIds.o1)
                txtNormal?.visibility = View.INVISIBLE
            }
            override fun onTabUnselected(tab: TabLayout.Tab?) {
                val txtSelected = tab?.customView?.rootView?.findViewById<TextView>(ViewIds.n0)
                txtSelected?.visibility = View.INVISIBLE
                val txtNormal = tab?.customView?.rootView?.findViewById<TextView>(ViewIds.o1)
                txtNormal?.visibility = View.VISIBLE
            }
            // Reselecting a tab changes nothing, because its labels are already in the selected
            // state.
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })
    }

}
