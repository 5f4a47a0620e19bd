/*
 * Links tab taps and pager paging both ways and shows the selected tab's text in bold, the others
 * in normal style. onPageScrollStateChanged keeps the current and previous scroll states, and
 * onTabSelected reads them to decide whether a tap should move the pager. onPageSelected selects
 * the matching tab when the user pages, and onPageScrolled clears the smooth-scroll flag once the
 * pager settles on the selected page.
 */
package app.dorvavex

import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayout.Tab

class SmoothScrollTabListener(
    container: View,
    tabLayout: TabLayout,
    pager2: ViewPager2,
    private val smoothScroll: Boolean
): TabPagerBinder(container, tabLayout, pager2) {
    /**
     * Starts at -1, which is not a ViewPager2 scroll state, until the first state change arrives.
     */
    private var previousState: Int = -1
    private var scrollState: Int = 0
    private var smoothScrolling = false
    private var selectedPosition = 0
    private var lastPosition = 0
    private var dragOffset = 0
    override fun onTabSelected(tab: Tab?) {
        selectedPosition = tab!!.position

        applyTabTextStyle(tab, Typeface.BOLD)
        
        // Both branches require scrollState to be idle, so the pager moves whenever it is idle,
        // whatever previousState is; while it drags or settles, only the position is recorded.
        if (scrollState == ViewPager2.SCROLL_STATE_IDLE && previousState == ViewPager2.SCROLL_STATE_IDLE || scrollState == ViewPager2.SCROLL_STATE_IDLE && previousState != ViewPager2.SCROLL_STATE_IDLE) {
            smoothScrolling = true
            // The page change then reaches onPageSelected, which finds this tab already selected
            // and does not select it again.
            pager2.setCurrentItem(selectedPosition, smoothScroll)
        } else {
            lastPosition = selectedPosition
        }
    }

    override fun onTabUnselected(tab: Tab?) {
        tab?.let {
            applyTabTextStyle(it, Typeface.NORMAL)
        }
    }

    override fun onTabReselected(tab: Tab?) {}

    override fun onPageScrollStateChanged(state: Int) {
        previousState = scrollState
        scrollState = state
    }

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
        // An offset of 0 means the pager rests exactly on position.
        if (positionOffset == 0f) {
            if (selectedPosition == position) {
                smoothScrolling = false
            }
            lastPosition = position
            dragOffset = 0
        }
    }

    override fun onPageSelected(position: Int) {
        // Guards against reselecting the current tab and against positions beyond the tab count.
        if (tabLayout.selectedTabPosition != position && position < tabLayout.tabCount) {
            tabLayout.selectTab(tabLayout.getTabAt(position), true)
        }
    }
    
    /**
     * Copies the text as a plain trimmed string, so any earlier style span is dropped, then spans
     * the whole string with the given style.
     */
    private fun applyTabTextStyle(tab: Tab, style: Int) {
        val spannableString = SpannableString(tab.text.toString().trim())
        spannableString.setSpan(
            StyleSpan(style), 0, spannableString.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        tab.text = spannableString
    }
}
