package privacy

typealias ChapterOffset = mosaic.ChapterOffset
