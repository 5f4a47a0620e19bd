package app.reflect

import Ga.p_2
import Ta.w_2
import Za.b_2
import Za.c_2
import Za.j_2
import Za.k_2
import cb.D_2
import cb.z_2
import ib.e_2
import ib.f_2

/**
 * 计算分类器的 JVM 擦除。
 * - 类: 该类本身
 * - TypeParameter: 第一个既非接口也非注解类的上界的 JVM 擦除；找不到时退回到其他上界，没有上界时为 `Any::class`
 *
 * @throws D_2 如果该分类器不能用 JVM 类型表示。
 */
fun c_2.jvmErasure(): b_2<*> = when (this) {
    is b_2<*> -> this
    is k_2 -> upperBounds
        .firstOrNull { type ->
            ((type as z_2).d().W0().u() as? e_2)
                ?.run {
                    // Only a class bound qualifies. A non-class classifier gives null, which `==
                    // true` counts as no match. Without a qualifying bound, the fallback searches
                    // all bounds, then uses Any.
                    u() != f_2.INTERFACE && u() != f_2.ANNOTATION_CLASS
                } == true
        }
        .let { it ?: p_2.U(upperBounds) }
        ?.jvmErasure()
        ?: w_2.b(Any::class.java)
    else -> throw D_2("Cannot calculate JVM erasure for type: $this")
}

/**
 * 计算类型的 JVM 擦除，即其分类器的 JVM 擦除。
 *
 * @throws D_2 如果该类型没有分类器，或其分类器不能用 JVM 类型表示。
 */
fun j_2.jvmErasure(): b_2<*> = e()?.jvmErasure() ?: throw D_2("Cannot calculate JVM erasure for type: $this")
