/*
 * Loads search-top content and tags for one tab type, turns them into beans and tag infos, and
 * merges them into the shared SearchCache under that tab's key. The caller gets a Boolean through
 * onResult, and every bean carries the onPicked callback for later selection. Click reporting for
 * contents and tags is sent through RBRepo, and any result it passes back is ignored.
 */
package tagpicker

import app.config4.ConfigApplier
import app.model.ContentSettings
import app.model.Threshold
import app.net.data.RBRepo
import store.SearchCache
import search.model.SearchBean
import search.model.SearchTopContentBean
import search.model.TypeTagInfo
import java.util.concurrent.ConcurrentHashMap

/** The search-top content's title, id and view count stand in these ContentSettings fields. */
private val ContentSettings.title get() = region ?: ""
/**
 * Null fields become empty strings, so the beans never receive null here.
 */
private val ContentSettings.contentId get() = language ?: ""
private val ContentSettings.totalBrowser get() = label ?: ""

class TagPicker {


    /**
     * onResult(false) is sent only when the request fails or returns no data; otherwise it passes
     * on collectTabs' result.
     */
    suspend fun loadTab(tabType :Int, onPicked: (Int , SearchTopContentBean) -> Unit, onResult : (Boolean) -> Unit){

        RBRepo.fetchSearchTopContent(  tabType,it@{
            if (!(it.success && it.data != null)) {
                onResult(false)
                return@it
            }

            // The resolved host becomes each bean's host and the prefix of its accountId-based
            // path.
            val host = ConfigApplier.resolveHost(it.data!!.host)
            val contents = it.data!!.topContents
            val tags : List<Threshold> = it.data!!.topTags
                onResult(collectTabs(tabType,host,contents,tags,onPicked))

        })
    }



    /**
     * The repository callback body is empty, so the caller learns nothing about the outcome.
     */
    suspend fun reportContentClick(key: String, lang: String?, contentType: Int, contentId: String ){
        RBRepo.reportSearchContentClick(key,lang,contentType ,contentId){

        }
    }



    suspend fun reportTagClick(tabType :Int ,tagId: Int ){
        RBRepo.reportSearchTagClick(tabType,tagId){

        }

    }

    /**
     * Only tab types 1, 2 and 3 produce entries; any other type leaves both maps empty but still
     * returns true.
     */
    private fun collectTabs(
        tabType: Int,
        host: String,
        topContents: List<ContentSettings>,
        topTags: List<Threshold>,
        onPicked: (Int, SearchTopContentBean) -> Unit
    ): Boolean {
        var travelList  :ArrayList<SearchTopContentBean> = arrayListOf()
        var tvSeriesList  :ArrayList<SearchTopContentBean> = arrayListOf()
        var showList  :ArrayList<SearchTopContentBean> = arrayListOf()

        // Each map holds at most one entry, keyed by tabType, e.g. tabType 2 with three contents
        // gives {2: SearchBean of three beans}.
        val contentMap : MutableMap<Int, SearchBean> = ConcurrentHashMap()

        val tagMap : MutableMap<Int, MutableList<TypeTagInfo>> = ConcurrentHashMap()

        try {
            topContents.forEach {
                when (tabType) {
                    // A null config gives accountId "" (path equals host) and size (0, 0).
                    1 -> travelList.add(SearchTopContentBean(host, it.title, it.contentId, it.level, it.width, it.isEnabled,it.priority ,it.totalBrowser, host+(it.config?.accountId ?: ""), Pair(it.config?.width ?: 0 , it.config?.height ?: 0) ,onPicked))
                    2 -> tvSeriesList.add(SearchTopContentBean(host, it.title, it.contentId, it.level, it.width, it.isEnabled,it.priority ,it.totalBrowser, host+(it.config?.accountId ?: ""), Pair(it.config?.width ?: 0 , it.config?.height ?: 0) ,onPicked))
                    3 -> showList.add(SearchTopContentBean(host, it.title, it.contentId, it.level, it.width, it.isEnabled,it.priority ,it.totalBrowser, host+(it.config?.accountId ?: ""), Pair(it.config?.width ?: 0 , it.config?.height ?: 0) ,onPicked))
                }
            }

            var travel :MutableList<TypeTagInfo> = mutableListOf()
            var tvSeries  :MutableList<TypeTagInfo> = mutableListOf()
            var show  :MutableList<TypeTagInfo> = mutableListOf()
            topTags.forEach { tag ->
                when (tabType) {
                    // Each tag is copied as index, name and value, in response order.
                    1 -> travel.add(TypeTagInfo(tag.index, tag.tagName, tag.value))
                    2 -> tvSeries.add(TypeTagInfo(tag.index, tag.tagName, tag.value))
                    3 -> show.add(TypeTagInfo(tag.index, tag.tagName, tag.value))
                }
            }

            // The maps are filled only here, after both loops finish, so an exception thrown
            // earlier leaves them empty.
            when(tabType){
                1 -> {contentMap[tabType] =SearchBean( travelList );tagMap[tabType] = travel}
                2 -> {contentMap[tabType] = SearchBean( tvSeriesList );tagMap[tabType] =tvSeries}
                3 -> {contentMap[tabType] = SearchBean( showList );tagMap[tabType] = show}
            }
          } catch (e :Exception) {
            // The exception is printed and swallowed, and control still reaches the cache write.
            e.printStackTrace()
          }

        // 即使解析中途出错，也写入已收集的部分并返回 true
        SearchCache.instance.apply {
            // putAll replaces only this tab's entry and keeps other tabs already cached.
            contents.putAll(contentMap)
            tags.putAll(tagMap)
        }
        // Every path that reaches this method ends in true.
        return true
    }

    companion object {
        /**
         * Shared instance; the class holds no fields, so calls do not interfere through it.
         */
        val instance = TagPicker()
    }

}
