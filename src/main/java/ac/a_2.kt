/*
 * Builds a type-checking state from three flags plus a refiner, a preparator and a type system
 * context, and hands type preparation and refinement to those collaborators. p and q accept only
 * D_2 values and throw IllegalArgumentException for anything else. r builds a supertype policy
 * through the companion function, which requires a K_2 and substitutes each supertype with a
 * substitutor derived from that type.
 */
package ac

import Zb.D_2
import Zb.K_2
import Zb.Y_2
import Zb.e0_2
import Zb.k0_2
import Zb.l0_2

open class a_2(
	private val e: Boolean,
	private val f: Boolean = true,
	private val g: Boolean = true,
	private val kotlinTypeRefiner: h_2 = h_2.a_2.a,
	private val kotlinTypePreparator: g_2 = g_2.a_2,
	private val typeSystemContext: ac.c_2 = r_2.a,
) : Zb.g_2() {
	/**
	 * True only for a k0_2 whose W0() result is an o_2, and only while the g flag is set.
	 */
	override fun cc.i_2.l(): Boolean {
		return this is k0_2 && this@a_2.g && this.W0() is o_2
	}

	override fun n(): Boolean {
		return e
	}

	override fun o(): Boolean {
		return f
	}

	override fun p(type: cc.i_2): cc.i_2 {
		if (type !is D_2) {
			val s = ac.b_2.a(type)
			throw IllegalArgumentException(s.toString())
		}
		// The type is unwrapped with Z0() before it reaches the preparator.
		return kotlinTypePreparator.prepareType(type.Z0())
	}

	override fun q(type: cc.i_2): cc.i_2 {
		if (type !is D_2) {
			val s = ac.b_2.a(type)
			throw IllegalArgumentException(s.toString())
		} else {
			return kotlinTypeRefiner.g(type)
		}
	}

	override fun j(): ac.c_2 {
		return typeSystemContext
	}

	override fun r(
		type:
		cc.j_2
	): Zb.g_2.b_2.a_2 {
		return Companion.a(
			j(),
			type
		)
	}

	companion object {
		fun a(
			typeSystemContext: ac.c_2,
			type: cc.j_2
		): Zb.g_2.b_2.a_2 {
			if (type !is K_2) {
				val s = ac.b_2.a(type)
				throw IllegalArgumentException(s.toString())
			} else {
				val substitutor: e0_2 =
					Y_2.c.a(
						type
					).c()
				// Substitutes each supertype through the captured substitutor before continuing the check
				return object : Zb.g_2.b_2.a_2() {
					override fun a(
						context: Zb.g_2,
						type: cc.i_2
					): cc.j_2 {
						val substituted =
							substitutor.n(
								typeSystemContext.c0(
									type
								) as D_2,
								l0_2.INVARIANT
							)
						val result =
							typeSystemContext.f(
								substituted
							)
						// checkNotNull throws IllegalStateException if the context's f returns
						// null for the substituted type.
						return checkNotNull(result)
					}
				}
			}
		}
	}
}
