package app.net

typealias RequestCodes = app.request.RequestCodes
