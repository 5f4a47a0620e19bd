/*
 * Answers whether an activity currently holds a fragment that declares itself blocking.
 * activityHasBlocker hands its support fragment manager to managerHasBlocker, which tests each
 * fragment with isBlockingFragment.
 */
package fragment.check

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

object FragmentBlockChecker {
    fun activityHasBlocker(fragmentActivity: FragmentActivity): Boolean {
        val fm = fragmentActivity.supportFragmentManager
        return managerHasBlocker(fm)
    }

    fun managerHasBlocker(fragmentManager: FragmentManager): Boolean {
        val fragments = fragmentManager.fragments
        if (fragments.isEmpty()) return false

        // check from the last fragment in the list backwards
        var i = fragments.size - 1
        // Walks from the last fragment back to the first and stops at the first blocker; only this
        // manager's own fragments are checked, not their children.
        while (i >= 0) {
            val f = fragments[i]
            if (isBlockingFragment(f))  return true
            i--
        }
        return false
    }

    /**
     * True if the fragment implements [BlockingFragment] and reports itself as blocking.
     */
    fun isBlockingFragment(fragment: Fragment?): Boolean {
        if (fragment == null) return false

        if (fragment is BlockingFragment && fragment.isBlocking) {
            return true
        }

        return false
    }

}
