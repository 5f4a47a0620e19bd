/*
 * Open subclass of ComparableSelection that adds no members.
 */
package util.compare

open class ComparableBase : ComparableSelection()
