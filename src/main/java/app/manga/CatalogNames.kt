package app.manga

import api.sync.DetailResponse
import api.sync.UpdateResponse
import app.bean.ResponseBean
import app.model.CategoryGroup

/*
 * LocalDataRepository reads the category and page answers by other names than the models
 * declare: an answer's data is its results, the category answer's title is the "all" option's
 * name and its items the groups, and a page answer's label its cover host.
 */

val <T> ResponseBean<T>.results: T? get() = data

val DetailResponse.allOfName: String get() = title.orEmpty()
val DetailResponse.dataList: MutableList<CategoryGroup> get() = items.toMutableList()

val UpdateResponse.host: String get() = label.orEmpty()
