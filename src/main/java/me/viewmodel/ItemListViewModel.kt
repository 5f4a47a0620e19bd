/*
 * Holds an empty list of LanguageEntity items and returns it typed as a read-only List.
 */
package me.viewmodel

import androidx.lifecycle.ViewModel
import app.entity.LanguageEntity

class ItemListViewModel : ViewModel() {

    private val items: MutableList<LanguageEntity> = ArrayList()

    fun getItems(): List<LanguageEntity> {
        return items
    }
}
