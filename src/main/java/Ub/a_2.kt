/*
 * Groups one g_2 value with twelve i_2.f_2 fields, each tied to one Cb type: ten carry a List of
 * b_2, one carries an Int and one carries a b_2.b_3.c_2.
 */
package Ub

import Cb.b_2
import Cb.c_2
import Cb.d_2
import Cb.l_2
import Cb.n_2
import Cb.q_2
import Cb.s_2
import Cb.u_2

import Jb.g_2
import Jb.i_2

/**
 * The class is open and has no body, so it only stores what a caller or subclass passes in.
 */
open class a_2(
    val extensionRegistry: g_2,
    val packageFqName: i_2.f_2<l_2, Int>,
    val constructorAnnotation: i_2.f_2<d_2, List<b_2>>,
    val classAnnotation: i_2.f_2<c_2, List<b_2>>,
    val functionAnnotation: i_2.f_2<Cb.i_2, List<b_2>>,
    val propertyAnnotation: i_2.f_2<n_2, List<b_2>>,
    val propertyGetterAnnotation: i_2.f_2<n_2, List<b_2>>,
    val propertySetterAnnotation: i_2.f_2<n_2, List<b_2>>,
    val enumEntryAnnotation: i_2.f_2<Cb.g_2, List<b_2>>,
    val compileTimeValue: i_2.f_2<n_2, b_2.b_3.c_2>,
    val parameterAnnotation: i_2.f_2<u_2, List<b_2>>,
    val typeAnnotation: i_2.f_2<q_2, List<b_2>>,
    val typeParameterAnnotation: i_2.f_2<s_2, List<b_2>>
)
