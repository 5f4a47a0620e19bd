package counter

/** The user's points balance as last reported by the server. */
class PointsCounter {
    var value: Long = 0L
}
