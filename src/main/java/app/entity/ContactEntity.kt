/*
 * Label paired with an optional detail string for one contact entry.
 */
package app.entity

data class ContactEntity(
    val contactLabel: String,
    val contactDetail: String?
)
