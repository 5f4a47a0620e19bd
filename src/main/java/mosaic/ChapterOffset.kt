package mosaic

data class ChapterOffset(val left: Int, val top: Int, val right: Int, val bottom: Int)
