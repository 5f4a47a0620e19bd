/*
 * Marks package fragments as classifier containers, so they inherit lookup by fully qualified
 * name.
 */
package app.classmodel

interface PackageFragmentContainer: ClassifierContainer
