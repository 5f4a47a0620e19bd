/*
 * Reports a success flag and delivers typed data tagged with its position.
 */
package app.bookcache

interface DataCallback<T> {
    fun onResult(result: Boolean)

    fun onData(position: Int, data: T)
}
