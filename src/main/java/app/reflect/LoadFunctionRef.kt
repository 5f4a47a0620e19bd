/*
 * Wraps v_2's loadFunction as a callable reference: invoking it calls p1.n(p2), while the other
 * overrides report the name, owning class and JVM signature.
 */
package app.reflect

import Cb.i_2
import Ta.h_2
import Ta.w_2
import Vb.v_2
import Za.d_2
import ib.W_2
import kotlin.jvm.functions.Function2

/**
 * 指向 v_2 上 loadFunction 的函数引用，用于从元数据加载函数描述符。
 */
object LoadFunctionRef : h_2(2), Function2<v_2, i_2, W_2> {
    override operator fun invoke(p1: v_2, p2: i_2): W_2 = p1.n(p2)
    override fun b(): String = "loadFunction"
    override fun i(): d_2 = w_2.b(v_2::class.java)
    override fun k(): String =
        "loadFunction(Lorg/jetbrains/kotlin/metadata/ProtoBuf\$Function;)Lorg/jetbrains/kotlin/descriptors/SimpleFunctionDescriptor;"
}
