/*
 * Runs a three-tab search screen: a ViewPager2 filled by SearchPagerAdapter with tabs labelled
 * through TabLayoutMediator, plus a ClearEditText query box. The opening tab comes from an int
 * extra that start() writes under the same localized key that onBaseCreate reads. A search trims
 * the input, may disable the search button and show a loading dialog, and passes the text and
 * current page to SearchViewModel. When the view model's searchKey emits, its tabType and key go
 * to the fragment at viewModel.tabIndex and the button is enabled again. The POLoadingView overlay
 * hides at once for VIP-flagged users, otherwise when the view model's loading emits.
 */
package com.galsanex.search

import app.account.UserAccountManager
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import app.activity.OrientationLockedActivity
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.galsanex.bizlibrary.ui.loading.POLoadingView
import com.galsanex.search.ui.ClearEditText
import com.galsanex.search.ui.fragment.BaseSearchFragment
import app.storage2.AppInitializer
import app.dialog.LoadingDialog
import searchpage.SearchPagerAdapter
import search.SearchViewModel
import tagpicker.TagPicker

class SearchActivity : OrientationLockedActivity() {
    private lateinit var tabLayout: TabLayout
    private lateinit var viewPager2: ViewPager2
    private lateinit var loadingSearch: POLoadingView
    private lateinit var ivBack: AppCompatImageView
    private lateinit var ivSearch: AppCompatImageView
    private lateinit var etSearch: ClearEditText

    private lateinit var searchAdapter: SearchPagerAdapter
    /**
     * Created on the first non-empty search and reused after that; other classes can read it but
     * only this activity sets it.
     */
    var loadingDialog: LoadingDialog? = null
        private set

    private val viewModel by lazy { ViewModelProvider(this).get(SearchViewModel::class.java) }

    override fun isFullScreen2(): Boolean = true

    override fun onSaveState(savedInstanceState: Bundle) {

    }

    override fun onRestoreState(savedInstanceState: Bundle) {

    }

    override fun onBaseCreate(savedInstanceState: Bundle?) {
        super.onBaseCreate(savedInstanceState)
        setContentView(R.layout.activity_search)
        barColor.applyTo(this)
        viewModel.tagPicker = TagPicker()
        // With no extra the value is 0, so the first tab opens.
        val type = intent.getIntExtra(AppInitializer.instance.getLocalizedString(30989), 0)
        tabLayout = findViewById(R.id.tabLayout)
        viewPager2 = findViewById(R.id.viewPager)
        loadingSearch = findViewById(R.id.loadingSearch)
        ivBack = findViewById(R.id.ivBack)
        ivSearch = findViewById(R.id.ivSearch)
        etSearch = findViewById(R.id.etSearch)
        searchAdapter = SearchPagerAdapter(this)
        viewPager2.adapter = searchAdapter
        viewPager2.currentItem = type
        // Passing false for autoRefresh means tabs are not rebuilt when the adapter changes; any
        // position above 2 keeps a blank label.
        TabLayoutMediator(tabLayout, viewPager2, false) { tab, position ->
            val name = when (position) {
                0 -> AppInitializer.instance.getLocalizedString(60638)
                1 -> AppInitializer.instance.getLocalizedString(60639)
                2 -> AppInitializer.instance.getLocalizedString(60640)
                else -> return@TabLayoutMediator
            }
            tab.text = name
        }.attach()
        etSearch.hint = AppInitializer.instance.getLocalizedString(60641)
        ivSearch.setOnClickListener { search() }
        viewModel.searchKey.observe(this) {
            // Goes to the fragment at the view model's tabIndex, which is not read from the pager
            // here, and casts it to BaseSearchFragment.
            val fragment = searchAdapter.fragments[viewModel.tabIndex] as BaseSearchFragment
            fragment.onTagSelected(it.tabType, it.key)
            // Turns the button back on after search() turned it off.
            ivSearch.isEnabled = true
        }
        // VIP-flagged users get the overlay hidden now rather than after loading emits.
        if (UserAccountManager.instance.isVipFlag()) {
            hideLoading()
        }
        viewModel.loading.observe(this) { hideLoading() }
        ivBack.setOnClickListener { finish() }
        etSearch.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search()
            }
            // Returning false leaves the editor's default action handling in place.
            false
        }
    }

    private fun hideLoading() = loadingSearch.hideAfterDelay()

    private fun search() {
        val text = etSearch.text.toString().trim()
        // Blank or whitespace-only input does nothing, not even hiding the keyboard.
        if (!TextUtils.isEmpty(text)) {
            if (loadingDialog == null) {
                loadingDialog = LoadingDialog(this).apply {
                    setMessage(AppInitializer.instance.getLocalizedString(60109))
                }
            }
            // Example: on page 2 with isVipValid() false, showLoading is false, so no search runs
            // and the button stays enabled, but the keyboard is still hidden below.
            val showLoading = !(viewPager2.currentItem == 2 && !UserAccountManager.instance.isVipValid())
            if (showLoading) {
                ivSearch.isEnabled = false
                loadingDialog?.show()
                viewModel.search(text, viewPager2.currentItem)
            }
            val manager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            manager.hideSoftInputFromWindow(window.decorView.windowToken, 0)
        }
    }

    companion object {
        /**
         * searchTabIndex becomes the pager's opening page, so 0 to 2 map to the three labelled
         * tabs.
         */
        fun start(activity: Activity, searchTabIndex: Int) {
            activity.startActivity(Intent(activity, SearchActivity::class.java).apply {
                putExtra(AppInitializer.instance.getLocalizedString(30989), searchTabIndex)
            })
        }
    }
}
