package counter

/** The user's diamonds balance as last reported by the server. */
class DiamondsCounter {
    var value: Long = 0L
}
