/*
 * Open RecyclerView view holder used as the bound for the adapters' holder types.
 */
package section.adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

open class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
