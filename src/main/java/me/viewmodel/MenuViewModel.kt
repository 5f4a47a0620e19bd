/*
 * Builds fixed lists of AnswerEntity rows for a numeric menu index and can publish the chosen list
 * through LiveData. getItemsFor dispatches the index to one of eight builders, each creating a
 * fresh list of localized text rows, some ending with an image-only row or carrying icons;
 * loadItems routes that list to menuItems. The builders share no state, so they may be called in
 * any order.
 */
package me.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import app.entity.AnswerEntity
import app.storage2.AppInitializer

import app.resources.Icons

class MenuViewModel : ViewModel() {

    private val menuItemsData = MutableLiveData<List<AnswerEntity>>()
    /**
     * menuItems is the same object as menuItemsData, so observers and loadItems use one LiveData,
     * and outside code may also set it.
     */
    val menuItems: MutableLiveData<List<AnswerEntity>> = menuItemsData

    fun getItemsFor(index: Int): List<AnswerEntity> {

        // Only the indices 11–13, 21–22 and 31–33 are recognized; for example, 22 gives five rows
        // (four texts plus an image row) and 40 gives an empty list.
        return when (index) {
            11 -> createAccountItems()
            12 -> createPrivacyItems()
            13 -> createAboutItems()
            21 -> createHeaderItems()
            22 -> createFullItems()
            31 -> createLogoutItems()
            32 -> createShortItems()
            33 -> createContactItems()
            else -> ArrayList()
        }
    }

    fun loadItems(index: Int) {
        val items = getItemsFor(index)
        // postValue lets this run off the main thread; if it is called twice before delivery,
        // observers may see only the last list.
        menuItemsData.postValue(items)
    }

    fun createAccountItems(): List<AnswerEntity> {
        val adapters: MutableList<AnswerEntity> = ArrayList()
        adapters.add(AnswerEntity(0, AppInitializer.getLocalizedString(60493)))
        adapters.add(AnswerEntity(0, AppInitializer.getLocalizedString(60494)))
        // The row with 1 as its first value is given only an image, through the named img
        // parameter.
        adapters.add(AnswerEntity(1, img = Icons.bottomImage))
        return adapters
    }

    fun createPrivacyItems(): List<AnswerEntity> {
        val adapters: MutableList<AnswerEntity> = ArrayList()
        adapters.add(AnswerEntity(0, AppInitializer.getLocalizedString(60495)))
        adapters.add(AnswerEntity(0, AppInitializer.getLocalizedString(60496)))
        adapters.add(AnswerEntity(0, AppInitializer.getLocalizedString(60497)))
        adapters.add(AnswerEntity(0, AppInitializer.getLocalizedString(60498)))
        return adapters
    }

    fun createAboutItems(): List<AnswerEntity> {
        val adapters: MutableList<AnswerEntity> = ArrayList()
        adapters.add(AnswerEntity(0, AppInitializer.getLocalizedString(60499)))
        adapters.add(AnswerEntity(0, AppInitializer.getLocalizedString(60500)))
        adapters.add(AnswerEntity(1, img = Icons.bottomImage))
        return adapters
    }

    fun createHeaderItems(): List<AnswerEntity> {
        val adapters: MutableList<AnswerEntity> = ArrayList()
        adapters.add(AnswerEntity(0, AppInitializer.getLocalizedString(60501)))
        adapters.add(AnswerEntity(1, img = Icons.bottomImage))
        return adapters
    }

    fun createFullItems(): List<AnswerEntity> {
        val adapters: MutableList<AnswerEntity> = ArrayList()
        adapters.add(AnswerEntity(0, AppInitializer.getLocalizedString(60502)))
        adapters.add(AnswerEntity(0, AppInitializer.getLocalizedString(60503)))
        adapters.add(AnswerEntity(0, AppInitializer.getLocalizedString(60504)))
        adapters.add(AnswerEntity(0, AppInitializer.getLocalizedString(60505)))
        adapters.add(AnswerEntity(1, img = Icons.bottomImage))
        return adapters
    }

    fun createLogoutItems(): List<AnswerEntity> {
        val adapters: MutableList<AnswerEntity> = ArrayList()
        // This list has a single text row and no image row.
        adapters.add(AnswerEntity(0, AppInitializer.getLocalizedString(60506)))
        return adapters
    }

    fun createShortItems(): List<AnswerEntity> {
        val adapters: MutableList<AnswerEntity> = ArrayList()
        adapters.add(AnswerEntity(0, AppInitializer.getLocalizedString(60507)))
        adapters.add(AnswerEntity(0, AppInitializer.getLocalizedString(60508)))
        return adapters
    }

    fun createContactItems(): List<AnswerEntity> {
        val adapters: MutableList<AnswerEntity> = ArrayList()
        // Here an icon is passed as a third positional argument alongside the text.
        adapters.add(AnswerEntity(0, AppInitializer.getLocalizedString(60509), Icons.firstItemIcon))
        adapters.add(AnswerEntity(0, AppInitializer.getLocalizedString(60510), Icons.secondItemIcon))
        adapters.add(AnswerEntity(0, AppInitializer.getLocalizedString(60511)))
        return adapters
    }
}
