/*
 * Renders a dotted path from name segments, wrapping a segment in backticks when it is listed in
 * Keywords.all or holds any character other than a letter, digit or underscore, unless its l()
 * check returns true; for example, segments a and my-name render as a.`my-name`.
 */
package app.path

import Hb.d_2
import Hb.f_2
import kotlin.text.StringBuilder

fun renderFqName(fqName: d_2): String {
    return renderSegments(fqName.h())
}

fun renderName(name: f_2): String {
    return if (needsBackticks(name)) "`${name.b()}`" else name.b()
}

fun renderSegments(pathSegments: List<f_2>): String {
    val builder = StringBuilder()
    pathSegments.forEach { segment ->
        if (builder.isNotEmpty()) builder.append(".")
        builder.append(renderName(segment))
    }
    return builder.toString()
}

fun needsBackticks(name: f_2): Boolean {
    if (name.l()) return false
    val nameStr = name.b()
    return nameStr in Keywords.all || !nameStr.all { it.isLetterOrDigit() || it == '_' }
}
