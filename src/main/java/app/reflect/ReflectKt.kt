/*
 * Turns a lambda object back into a reflective function by reading its Kotlin Metadata annotation
 * and deserializing a function descriptor from it.
 */
package app.reflect

import Fa.d_2
import Gb.g_2
import Za.e_2
import cb.N_2
import cb.b_2
import cb.k_2

/**
 * 尝试将此 lambda 反射为 e_2。
 * 如果类上没有 Kotlin 元数据，或无法从元数据反序列化出函数描述符，则返回 null。
 */
fun <R> d_2<R>.reflect(): e_2<R>? {
    val annotation = javaClass.getAnnotation(Metadata::class.java) ?: return null
    // An empty d1 array holds no serialized function, so the method returns null here instead of
    // trying to parse it.
    val d1 = annotation.d1().takeIf { it.isNotEmpty() } ?: return null
    val (nameResolver, proto) = g_2.j(d1, annotation.d2())
    val functionDescriptor = N_2.g(
        javaClass,
        proto,
        nameResolver,
        Eb.g_2(proto.f0()),
        Gb.e_2(annotation.mv(), (annotation.xi() and 8) != 0),
        LoadFunctionRef
    ) ?: return null
    return k_2(b_2.d, functionDescriptor) as e_2<R>
}
