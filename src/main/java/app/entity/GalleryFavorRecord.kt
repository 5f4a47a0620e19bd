/*
 * Gallery favourite that passes the shared fields to FavorRecord and adds a mutable galleryId and
 * picsAmount; init writes isSelected onto the parent property.
 */
package app.entity

import app.model.Geometry

class GalleryFavorRecord(
    host: String,
    favorId: String,
    title: String,
    thumbnail: Geometry,
    totalBrowser: String,
    time: Long,
    var galleryId: String,
    var picsAmount: Int,
    isSelected: Boolean,
    contentArea: Int
) : FavorRecord(host, favorId, title, thumbnail, totalBrowser, time, isSelected, contentArea) {

    init {
        super.isSelected = isSelected
    }

}
