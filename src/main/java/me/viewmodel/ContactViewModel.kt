/*
 * Builds a fresh two-entry list pairing localized labels with the config's color and size, stores
 * it in contacts, and returns it.
 */
package me.viewmodel

import androidx.lifecycle.ViewModel

import app.config3.AppConfigs
import app.entity.ContactEntity
import app.storage2.AppInitializer

class ContactViewModel : ViewModel() {

    var contacts: MutableList<ContactEntity>? = null

    fun loadContacts(): ArrayList<ContactEntity> {
        contacts = ArrayList()
        val configs = AppConfigs.getInstance().config
        contacts?.add(ContactEntity(AppInitializer.getLocalizedString(30937), configs?.color))
        contacts?.add(ContactEntity(AppInitializer.getLocalizedString(30938), configs?.size))
        // The cast holds because contacts was just assigned an ArrayList.
        return contacts as ArrayList<ContactEntity>
    }
}
