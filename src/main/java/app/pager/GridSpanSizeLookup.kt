/*
 * Gives a GridLayoutManager per-position span sizes from a MangaAdapter, letting only the last
 * item fill two columns.
 */
package app.pager

import androidx.recyclerview.widget.GridLayoutManager
import app.manga.category.MangaAdapter

class GridSpanSizeLookup(var adapter: MangaAdapter?) : GridLayoutManager.SpanSizeLookup() {
        fun clearAdapter() {
            adapter = null
        }

        override fun getSpanSize(position: Int): Int {
            // With no adapter both defaults are 1, so every position spans one column;
            // clearAdapter leads to that.
            val itemCount = adapter?.getItemCount() ?: 1
            val viewType = adapter?.getItemViewType(position) ?: 1
            // The last item spans both columns unless its view type is 1
            return if (position == itemCount - 1 && viewType != 1) {
                2
            } else {
                1
            }
        }
    }
