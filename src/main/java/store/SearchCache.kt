package store

import search.model.SearchBean
import search.model.TypeTagInfo
import java.util.concurrent.ConcurrentHashMap

/** The search tabs' top contents and tags, by tab type, as TagPicker last loaded them. */
class SearchCache private constructor() {
    val contents: MutableMap<Int, SearchBean> = ConcurrentHashMap()
    val tags: MutableMap<Int, MutableList<TypeTagInfo>> = ConcurrentHashMap()

    fun getContentMap(): Map<Int, SearchBean> = contents

    fun getTagMap(): Map<Int, List<TypeTagInfo>> = tags

    fun topContents(): Map<Int, SearchBean> = contents

    fun typeTags(): Map<Int, List<TypeTagInfo>> = tags

    companion object {
        @JvmField
        val instance = SearchCache()

        fun getInstance() = instance
    }
}
