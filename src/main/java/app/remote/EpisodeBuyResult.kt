package app.remote

typealias EpisodeBuyResult = ComicBuyResponse
