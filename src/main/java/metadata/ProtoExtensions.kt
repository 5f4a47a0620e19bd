/*
 * getExtension returns null unless y(extension) holds; getRepeatedExtension returns null when the
 * index is not below x(extension).
 */
package metadata

// ---- Proto extension fields ----
fun <M : Jb.i_2.d_2<M>, T> Jb.i_2.d_2<M>.getExtension(
    extension: Jb.i_2.f_2<M, T>
): T? = if (y(extension)) v(extension) else null

fun <M : Jb.i_2.d_2<M>, T> Jb.i_2.d_2<M>.getRepeatedExtension(
    extension: Jb.i_2.f_2<M, List<T>>,
    index: Int
): T? = if (index < x(extension)) w(extension, index) else null
