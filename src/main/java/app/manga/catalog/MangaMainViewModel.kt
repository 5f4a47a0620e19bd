/*
 * Fetches a page of records from RBRepo, turns its entries into list items with one trailing item,
 * and publishes the result through one of two LiveData streams depending on the page index. Each
 * item carries onManga3ContentRV as its tap callback, which records the pick, posts it on
 * pickLiveData and arms a one-shot flag. A later consumePendingReport call logs an analytics event
 * if that flag is armed, then clears it.
 */
package app.manga.catalog

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import analytics.EventDispatcher
import manga.info.MangaContentRVItemInfo
import app.config4.ConfigApplier
import kotlinx.coroutines.launch
import androidx.lifecycle.MutableLiveData
import recyclerview.loadmore.LoadMoreHelper
import app.model.ItemDetails
import app.net.data.RBRepo
import app.storage2.AppInitializer

class MangaMainViewModel : ViewModel() {
    /**
     * The public property is the same MutableLiveData instance as the private one; the pair holds
     * the success flag, then the enabled flag and items.
     */
    private val resultSource = MutableLiveData<Pair<Boolean, LoadMoreHelper.LoadMoreBean<List<MangaContentRVItemInfo>>>>()
    val resultLiveData: MutableLiveData<Pair<Boolean, LoadMoreHelper.LoadMoreBean<List<MangaContentRVItemInfo>>>> = resultSource
    private val secondarySource = MutableLiveData<Pair<Boolean, LoadMoreHelper.LoadMoreBean<List<MangaContentRVItemInfo>>>>()
    val secondaryLiveData: MutableLiveData<Pair<Boolean, LoadMoreHelper.LoadMoreBean<List<MangaContentRVItemInfo>>>> = secondarySource
    private val pickSource = MutableLiveData<Pair<Int, MangaContentRVItemInfo>>()
    val pickLiveData: MutableLiveData<Pair<Int, MangaContentRVItemInfo>> = pickSource

    /**
     * Set on each pick and cleared only by consumePendingReport, so several picks before a consume
     * still produce a single report.
     */
    private var pendingReport = false
    private var selectedItem: MangaContentRVItemInfo? = null

    fun loadPage(id: Long, pageIndex: Int, pageSize: Int) {
        // Each response is routed by its own page index: pages above 1 go to
        // secondaryLiveData, page 1 or lower to resultLiveData.
        viewModelScope.launch {
            RBRepo.fetchRecordList(id, pageIndex, pageSize) { resp ->
                val body = resp.data
                // A failed or empty response still posts: with ok false, items stays empty, and
                // enabled is false when the body is null.
                val ok = resp.isSuccess() && body != null
                var items = mutableListOf<MangaContentRVItemInfo>()
                val host = ConfigApplier.resolveHost(body?.getLabel().orEmpty())
                val enabled = body?.isEnabled() == true
                if (ok) {
                    // The body!! assertion holds because ok requires a non-null body; every entry
                    // item gets type 1, and this trailing item gets type 2 or 3.
                    items = buildItems(host, body!!.getEntries()!!) { pos, data -> onManga3ContentRV(pos, data) }.toMutableList()
                    // Trailing item, its type depends on the enabled flag
                    if (enabled) {
                        items.add(MangaContentRVItemInfo("", "", "", "", "", "", 0 to 0, false, 0, { p, d -> onManga3ContentRV(p, d) }, 2))
                    } else {
                        items.add(MangaContentRVItemInfo("", "", "", "", "", "", 0 to 0, false, 0, { p, d -> onManga3ContentRV(p, d) }, 3))
                    }
                }
                val target = if (pageIndex > 1) secondarySource else resultSource
                // postValue lets the callback run off the main thread; if several posts happen
                // before the main thread runs, observers see only the last one.
                target.postValue(ok to LoadMoreHelper.LoadMoreBean(enabled, items))
            }
        }
    }

    private fun buildItems(host: String, dataList: List<ItemDetails>, onPicked: (Int, MangaContentRVItemInfo) -> Unit): List<MangaContentRVItemInfo> =
        dataList.map {
            // A missing detail gives 0 to 0, so items still build without dimensions.
            val dim = (it.getDetail()?.getWidth() ?: 0) to (it.getDetail()?.getHeight() ?: 0)
            MangaContentRVItemInfo(it.getName().orEmpty(), it.getDescription().orEmpty(), host, it.getDetail()?.getAccountId().orEmpty(), it.getTag().orEmpty(), it.getRank().toString(), dim, it.getEnabled(), it.getId(), onPicked, 1)
        }.toMutableList()

    private fun onManga3ContentRV(position: Int, data: MangaContentRVItemInfo) {
        selectedItem = data
        pendingReport = true
        pickSource.postValue(position to data)
    }

    /**
     * Returns whether a report was pending, and the flag is reset only after the event has been
     * sent.
     */
    fun consumePendingReport(context: FragmentActivity, contentId: String): Boolean {
        val has = pendingReport
        if (has) {
            reportContent(context, contentId)
            pendingReport = false
        }
        return has
    }

    private fun reportContent(context: Context, id: String) {
        // The event name, the parameter key and the excluded value are all looked up through
        // AppInitializer; an empty id or one equal to that looked-up value logs nothing.
        if (!TextUtils.isEmpty(id) && !TextUtils.equals(AppInitializer.getLocalizedString(30487), id)) {
            val bundle = Bundle().apply { putString(AppInitializer.getLocalizedString(30364), id) }
            EventDispatcher.logEventWithParams(context, AppInitializer.getLocalizedString(30219), bundle)
        }
    }
}
