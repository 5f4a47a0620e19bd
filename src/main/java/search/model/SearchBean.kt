/*
 * Wraps a list of SearchTopContentBean entries as one data-class value.
 */
package search.model

data class SearchBean(
    val data: List<SearchTopContentBean>
)
