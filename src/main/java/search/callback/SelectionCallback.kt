package search.callback

/** Hears whether a search's first page came back with results, and which result was picked. */
interface SelectionCallback<T> {
    fun onResult(value: Boolean)
    fun onItemPicked(position: Int, data: T)
}
