package app.order

/** The order in which DataManagerRegistry.initializeAll initializes the managers, by type. */
object ManagerOrder {
    val ids = listOf(1, 2, 3, 4, 5, 6, 7, 8)
}
