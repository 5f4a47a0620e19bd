/*
 * Supplies a member scope whose i() returns a one-element list: a member named "clone", created by
 * G_2.w1 with the DECLARATION kind and then passed to c1 together with l().T0() and B_2.OPEN.
 */
package builtins.fallback

import Ga.p_2
import Hb.f_2
import Yb.n_2
import ib.B_2
import ib.X_2
import ib.t_2
import ib.x_2
import lb.G_2

/**
 * 只声明一个 open 的 clone() 函数的成员作用域
 */
class CloneMethodDescriptor(storageManager: n_2, containingClass: ib.e_2) : Sb.e_2(storageManager, containingClass) {
    public override fun i(): List<x_2> {
        val cloneMethod = G_2.w1(
            l(),
            jb.g_2.c0.b(),
            cloneName,
            ib.b_2.a_2.DECLARATION,
            X_2.a
        )
        cloneMethod.c1(
            null,
            l().T0(),
            p_2.h(),
            p_2.h(),
            Pb.a_2.g(l()).i(),
            B_2.OPEN,
            t_2.c
        )
        return p_2.e<x_2>(cloneMethod)
    }

    companion object {
        /**
         * Created once and reused by every call to i().
         */
        val cloneName: f_2 = f_2.h("clone")
    }
}
