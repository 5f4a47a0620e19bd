/*
 * Base for one object acting as both pager page-change callback and tab-selection listener.
 */
package app.dorvavex

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout

abstract class TabPagerBinder (val container: View, val tabLayout: TabLayout, val pager2: ViewPager2): ViewPager2.OnPageChangeCallback(), TabLayout.OnTabSelectedListener
