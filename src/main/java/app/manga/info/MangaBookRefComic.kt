/*
 * Passes a related comic's id, title and cover URL to PORefContentView.RefItem.
 */
package app.manga.info

import com.galsanex.bizlibrary.ui.PORefContentView

class MangaBookRefComic(
    comicId: String,
    title: String,
    coverUrl: String
) : PORefContentView.RefItem(comicId, title, coverUrl)
