/*
 * Open, fully mutable favourite record; the comic and gallery subclasses pass every constructor
 * field through to it.
 */
package app.entity

import app.model.Geometry

open class FavorRecord(
    var host: String,
    var favorId: String,
    var title: String,
    var thumbnail: Geometry,
    var totalBrowser: String,
    var time: Long,
    var isSelected: Boolean,
    var contentArea: Int
)
