package fragment.check

/**
 * Implement on a fragment so FragmentBlockChecker can report it as blocking.
 */
interface BlockingFragment {
    /**
     * True if this fragment should be reported as blocking by [FragmentBlockChecker].
     */
    val isBlocking: Boolean
}
