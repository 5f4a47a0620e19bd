/*
 * Helpers that join two collections and collect the non-empty scopes into a ScopeSet.
 */
package app.util2

import app.util3.ScopeSet
import scope.Scope

fun <T> merge(original: Collection<T>?, collection: Collection<T>): Collection<T>? {
    // An empty addition returns original unchanged, even when it is null. A null original returns
    // collection itself, not a copy.
    if (collection.isEmpty()) return original
    if (original == null) return collection
    // A LinkedHashSet original is changed in place. Other types are copied first, which drops
    // duplicates and keeps first-seen order, e.g. [1,2,2] plus [2,3] gives [1,2,3].
    return when (original) {
        is LinkedHashSet<T> -> original.apply { addAll(collection) }
        else -> LinkedHashSet(original).apply { addAll(collection) }
    }
}

fun nonEmptyScopes(scopes: Iterable<Scope?>): ScopeSet<Scope> {
    val result = ScopeSet<Scope>()
    for (scope in scopes) {
        // Skips nulls and the shared empty scope instance (compared by reference)
        if (scope != null && scope !== Scope.ScopeConstants.EMPTY) {
            result.add(scope)
        }
    }
    return result
}
