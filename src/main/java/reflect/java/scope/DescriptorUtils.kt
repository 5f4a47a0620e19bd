/*
 * Adds an extension treating a Q_2 as top level when p() returns null.
 */
package reflect.java.scope

import ib.Q_2

fun Q_2.isTopLevel() = p() == null
