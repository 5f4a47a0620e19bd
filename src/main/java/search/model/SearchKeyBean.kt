/*
 * Pairs a search key string with an integer tab type as one value.
 */
package search.model

data class SearchKeyBean(val key: String, val tabType: Int)
