/*
 * Selectable condition option identified by index, with isSelect starting false.
 */
package app.entity

data class ConditionEntity(val index: Int, val conditionStr: String, var isSelect: Boolean = false)
