package app.image

import android.view.View
import android.widget.ImageView
import res.ViewIds

object IconRowBinder {

    fun setIcons(layoutConstraint: View, idCharIntArray: List<Int>) {
        // All eight icon views must exist in this layout; ic8 is used without a null check.
        val ic1 = layoutConstraint.findViewById<ImageView>(ViewIds.rowIcon1)
        val ic2 = layoutConstraint.findViewById<ImageView>(ViewIds.rowIcon2)
        val ic3 = layoutConstraint.findViewById<ImageView>(ViewIds.rowIcon3)
        val ic4 = layoutConstraint.findViewById<ImageView>(ViewIds.rowIcon4)
        val ic5 = layoutConstraint.findViewById<ImageView>(ViewIds.rowIcon5)
        val ic6 = layoutConstraint.findViewById<ImageView>(ViewIds.rowIcon6)
        val ic7 = layoutConstraint.findViewById<ImageView>(ViewIds.rowIcon7)
        val ic8 = layoutConstraint.findViewById<ImageView>(ViewIds.rowIcon8)
        val icons = listOf(ic1, ic2, ic3, ic4, ic5, ic6, ic7, ic8)
        // Seven icons hide the last slot, any other count shows it
        if (idCharIntArray.size == 7) {
            ic8.visibility = View.GONE
        } else if (ic8.visibility != View.VISIBLE) {
            ic8.visibility = View.VISIBLE
        }
        val count = idCharIntArray.size
        // More than eight ids throws IndexOutOfBoundsException. Slots past count keep whatever
        // image they showed before.
        for (i in 0 until count) {
            icons[i].setImageResource(idCharIntArray[i])
        }
    }
}
