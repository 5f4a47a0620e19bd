package api

typealias BlockListResponse = app.blocklist.BlockListResponse
