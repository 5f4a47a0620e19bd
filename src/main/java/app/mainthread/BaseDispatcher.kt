/*
 * Abstract type joining class D0_2 with interface V_2.
 */
package app.mainthread

import lc.D0_2
import lc.V_2

abstract class BaseDispatcher : D0_2(), V_2
