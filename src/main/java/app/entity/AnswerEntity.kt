/*
 * Immutable answer keyed by an Int type, with text and img defaults.
 */
package app.entity

data class AnswerEntity(val type: Int, val text: String = "", val img: Int = 0)
