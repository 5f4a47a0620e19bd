/*
 * Normalizes types before subtype checks. prepareType unwraps a D_2 and rebuilds either a single
 * K_2 or both e1/f1 bounds of an x_2 through b. It then hands the result and the unpacked original
 * to i0_2.c, together with a callback back into prepareType. b rewrites a K_2 according to its
 * constructor kind and returns all other types unchanged. a_2 is a stateless subclass with no
 * overrides.
 */
package ac

import Zb.C_2
import Zb.D_2
import Zb.E_2
import Zb.K_2
import Zb.g0_2
import Zb.i0_2
import Zb.k0_2
import Zb.l0_2

abstract class g_2 {
	open fun prepareType(type: cc.i_2): k0_2 {
		require(type is D_2)
		val unpacked = type.Z0()
		val prepared = when (unpacked) {
			is K_2 -> b(unpacked)
			is Zb.x_2 -> {
				val prepareSimpleType = b(unpacked.e1())
				val prepareSimpleType2 = b(unpacked.f1())
				// The identity checks keep the original x_2 instance when neither bound changed,
				// so no new E_2.d value is built.
				if (prepareSimpleType === unpacked.e1() && prepareSimpleType2 === unpacked.f1()) unpacked else E_2.d(
					prepareSimpleType,
					prepareSimpleType2
				)
			}
		}
		return i0_2.c(prepared, unpacked) { next ->
			prepareType(
				next
			)
		}
	}

	fun b(k: K_2): K_2 {
		val constructor = k.W0()
		val supertypeStub = constructor
		return if (supertypeStub is Mb.c_2) {
			val argType = supertypeStub.a()
			// The argument's type is kept only when its variance is IN_VARIANCE; any other
			// variance yields null.
			val expandedTypeOrRefinedType = argType.takeIf { x ->
				x.a() == l0_2.IN_VARIANCE
			}?.c()?.Z0()
			// c() is filled lazily, once, and reused after that; the checkNotNull below depends on
			// this step having run.
			if (supertypeStub.c() == null) {
				val argType2 = supertypeStub.a()
				val supertypes = supertypeStub.s()
				supertypeStub.e(k_2(argType2, supertypes.map { x -> x.Z0() }))
			}
			j_2(
				cc.b_2.FOR_SUBTYPING,
				checkNotNull(
					supertypeStub.c()
				),
				expandedTypeOrRefinedType,
				k.x(),
				k.X0()
			)
		} else if (supertypeStub is Nb.p_2) {
			val supertypes2 = supertypeStub.s()
			val expectedSize =
				Ga.p_2.r(supertypes2, 10)
			val xRefinedTypes = ArrayList<D_2>(expectedSize)
			for (element in supertypes2) {
				val prepareType = g0_2.q(
					element,
					k.X0()
				)
				xRefinedTypes.add(prepareType)
			}
			E_2.j(
				k.x(),
				C_2(
					xRefinedTypes
				),
				Ga.p_2.h(),
				false,
				k.s()
			)
		} else if (supertypeStub is C_2 && k.X0()) {
			var containsEnhanced = false
			val supertypes3 = supertypeStub.s()
			val expectedSize2 = Ga.p_2.r(supertypes3, 10)
			val enhancedUpperBounds = ArrayList<D_2>(expectedSize2)
			for (element in supertypes3) {
				val prepareType2 = dc.a_2.q(element)
				// containsEnhanced becomes true as soon as any supertype exists. An empty
				// supertype list therefore falls back to the original constructor's c().
				containsEnhanced = true
				enhancedUpperBounds.add(prepareType2)
			}
			var newConstructor: C_2? = null
			if (containsEnhanced) {
				val upperBound = supertypeStub.d()
				val preparedUpperBound = upperBound?.let { dc.a_2.q(it) }
				newConstructor = C_2(
					enhancedUpperBounds
				).h(preparedUpperBound)
			}
			(newConstructor ?: supertypeStub).c()
		} else {
			k
		} as K_2
	}

	object a_2 : g_2()
}
