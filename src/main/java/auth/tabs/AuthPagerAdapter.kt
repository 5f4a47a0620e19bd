package auth.tabs

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.galsanex.services_login.newv.login.LoginFragment
import com.galsanex.services_login.newv.signup.SignupFragment

class AuthPagerAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {

    /**
     * Keyed by tab id and holding a builder per tab, so each call gets a new fragment and
     * reordering pageIds changes only the position of each fragment.
     */
    private val fragments = mapOf<Int, () -> Fragment>(
        TAB_ID_LOGIN to { LoginFragment() },
        TAB_ID_SIGNUP to { SignupFragment() }
    )

    override fun getItemCount(): Int {
        return pageIds.size
    }

    override fun createFragment(position: Int): Fragment {
        val tabId = pageIds[position]
        // A position past pageIds already throws in the line above; this throws when an id has no
        // fragment in the map.
        return fragments[tabId]?.invoke() ?: throw IndexOutOfBoundsException()
    }

    companion object {

        private const val TAB_ID_LOGIN = 100
        private const val TAB_ID_SIGNUP = 101

        val tabTypes: MutableList<Int> get() = pageIds

        // Filled with the default tab order on first access.
        val pageIds: MutableList<Int> = ArrayList()
            get() {
                // Reading pageIds after it was cleared restores the login-then-signup order, and
                // every adapter shares this list.
                return when {
                    field.isEmpty() -> field.apply {
                        add(TAB_ID_LOGIN)
                        add(TAB_ID_SIGNUP)
                    }
                    else -> field
                }
            }
    }
}
