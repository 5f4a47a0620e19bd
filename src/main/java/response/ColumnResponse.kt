package response

typealias ColumnResponse = app.remote.ComicsColumnResult
