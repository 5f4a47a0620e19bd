package app.search.tab

import android.app.Activity
import com.galsanex.search.SearchActivity
import search.tab.SearchTabCallback

/** Opens the search screen on the tab the caller names. */
class SearchTabNavigator : SearchTabCallback {
    override fun openSearchTab(activity: Activity, searchTabIndex: Int) = SearchActivity.start(activity, searchTabIndex)
}
