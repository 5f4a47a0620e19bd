/*
 * Declares TypeSystemContext as an interface that extends TypeSystemBase and adds no members.
 */
package cc

interface TypeSystemContext : TypeSystemBase
