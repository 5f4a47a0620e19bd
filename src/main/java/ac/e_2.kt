/*
 * Combines a list of k0_2 types into one. Empty input throws, a single element passes through, and
 * longer lists are normalized to K_2 and then intersected through x_2.a.
 */
@file:JvmName("e_2")

package ac

import Zb.A_2
import Zb.E_2
import Zb.F_2
import Zb.K_2
import Zb.k0_2

fun a(types: List<k0_2>): k0_2 {
	val size =
		types.size
	if (size == 0) {
		throw IllegalStateException(
			"Expected some types".toString()
		)
	} else if (size != 1) {
		var hasErrorTypes =
			false
		var containsDefinitelyNotNullType =
			false
		val inputTypes = types
		val collection = ArrayList<K_2>(Ga.p_2.r(inputTypes, 10))
		// An x_2 element for which Zb.t_2.a holds ends the whole call at once. Otherwise its e1()
		// part stands in for it and switches the result to the two-part path.
		for (element in inputTypes) {
			hasErrorTypes =
				hasErrorTypes || F_2.a(element)
			val normalizedType = when (element) {
				is K_2 -> element
				is Zb.x_2 -> {
					if (Zb.t_2.a(element)) {
						return element
					}
					containsDefinitelyNotNullType =
						true
					element.e1()
				}
			}
			collection.add(normalizedType)
		}
		// Errors are checked only after the loop, so an early x_2 return wins even when error
		// types are present.
		if (hasErrorTypes) {
			return Zb.v_2.j("Intersection of error types: $types")
		}
		if (!containsDefinitelyNotNullType) {
			return x_2.a.c(collection)
		} else {
			val inputTypes2 = types
			val collection2 = ArrayList<k0_2>(Ga.p_2.r(inputTypes2, 10))
			for (element in inputTypes2) {
				collection2.add(
					A_2.d(element)
				)
			}
			val intersector = x_2.a
			return E_2.d(
				intersector.c(collection),
				intersector.c(
					collection2
				)
			)
		}
	} else {
		return Ga.p_2.r0(types) as k0_2
	}
}
