/*
 * In a, returns 0 for itself, 1 when i0_2.b(visibility) is true, otherwise -1. d returns i0_2.g_2.
 */
package app.visibility

import ib.i0_2
import ib.j0_2

object PackageVisibility : j0_2("package", false) {
    override fun a(visibility: j0_2): Int? {
        return if (this === visibility) 0 else if (i0_2.b(visibility)) 1 else -1
    }

    override fun b(): String {
        return "public/*package*/"
    }

    override fun d(): j0_2 {
        return i0_2.g_2
    }
}
