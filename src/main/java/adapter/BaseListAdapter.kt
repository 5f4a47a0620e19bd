/*
 * Adds only an empty companion object to SectionAdapter's typed item and holder base.
 */
package adapter

import section.adapter.ItemViewHolder
import section.adapter.SectionAdapter

abstract class BaseListAdapter<T, VH : ItemViewHolder> : SectionAdapter<T, VH>() {
    companion object
}
