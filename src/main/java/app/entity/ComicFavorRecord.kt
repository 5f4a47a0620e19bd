/*
 * Comic favourite that passes the shared fields to FavorRecord and adds a mutable comicId and
 * episodesAmount; init writes isSelected onto the parent property.
 */
package app.entity

import app.model.Geometry

class ComicFavorRecord(
    host: String,
    favorId: String,
    title: String,
    thumbnail: Geometry,
    totalBrowser: String,
    time: Long,
    var comicId: String,
    var episodesAmount: Int,
    isSelected: Boolean,
    contentArea: Int
) : FavorRecord(host, favorId, title, thumbnail, totalBrowser, time, isSelected, contentArea) {

    init {
        super.isSelected = isSelected
    }

}
