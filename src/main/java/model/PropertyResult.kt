package model

class PointsData(val value: Long)

class DiamondsData(val value: Long)

/** The balances of one account-status answer; a part left null is not applied. */
class PropertyResult {
    var points: PointsData? = null
    var diamonds: DiamondsData? = null
}
