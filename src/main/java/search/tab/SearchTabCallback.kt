/*
 * Lifecycle-aware callback that opens the search tab at a given index from an activity.
 */
package search.tab

import android.app.Activity
import module.LifecycleHost

interface SearchTabCallback : LifecycleHost {
    fun openSearchTab(activity: Activity, searchTabIndex: Int)
}
