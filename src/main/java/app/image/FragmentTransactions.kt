/*
 * Extension functions on FragmentActivity that each run a single support fragment transaction
 * (add, hide, remove or show) with the same right_in/left_out animations. Each commits with
 * commitAllowingStateLoss, so it does not throw after state has been saved, but the change may be
 * lost if the activity is restored.
 */
package app.image

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

object FragmentTransactions {
    /**
     * res is the id of the container the fragment is added into.
     */
    fun FragmentActivity.addFragment(fragment: Fragment, res: Int) {
        this.supportFragmentManager.beginTransaction().setCustomAnimations(R.anim.right_in, R.anim.left_out).add(res, fragment)
            .commitAllowingStateLoss()
    }

    fun FragmentActivity.hideFragment(fragment: Fragment) {
        this.supportFragmentManager.beginTransaction().setCustomAnimations(R.anim.right_in, R.anim.left_out).hide(fragment)
            .commitAllowingStateLoss()
    }

    fun FragmentActivity.removeFragment(fragment: Fragment) {
        this.supportFragmentManager.beginTransaction().setCustomAnimations(R.anim.right_in, R.anim.left_out).remove(fragment)
            .commitAllowingStateLoss()
    }

    fun FragmentActivity.showFragment(fragment: Fragment) {
        this.supportFragmentManager.beginTransaction().setCustomAnimations(R.anim.right_in, R.anim.left_out).show(fragment)
            .commitAllowingStateLoss()
    }
}
