package search.viewmodel

/** The tabs' search view models extend the shared base under this name. */
typealias SearchViewModel = BaseSearchViewModel
