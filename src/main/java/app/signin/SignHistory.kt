package app.signin

typealias SignHistory = app.net.model.ItemListResponse
