/*
 * Exposes one shared FallbackBuiltIns instance that calls f(true) on construction and returns
 * kb.c_2.a_2.a from M().
 */
package builtins.fallback

import Yb.f_2
import fb.h_2

/**
 * 内建类型的后备
 *
 */
class FallbackBuiltIns : h_2(f_2("FallbackBuiltIns")) {
    init {
        f(true)
    }

    override fun M(): kb.c_2.a_2 {
        return kb.c_2.a_2.a
    }

    companion object {
        val instance: h_2 = FallbackBuiltIns()
    }

}
