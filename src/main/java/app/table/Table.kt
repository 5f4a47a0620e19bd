package app.table

/** A numbered string table read from an asset. */
class Table(private val strings: Map<Int, String>, val isLoaded: Boolean) {
    fun getString(id: Int): String = strings[id] ?: ""

    fun isEmpty() = !isLoaded

    fun getMessage(id: Int) = getString(id)
}
