/*
 * Holds one column's info; getData throws IllegalArgumentException until setData has stored a
 * value.
 */
package app.pager

import androidx.lifecycle.ViewModel
import manga.info.MangaColumnInfo

class DetailViewModel : ViewModel() {

    @JvmField var data: MangaColumnInfo? = null

    fun setData(value: MangaColumnInfo) {
        data = value
    }

    fun getData(): MangaColumnInfo = data ?: throw IllegalArgumentException()
}
