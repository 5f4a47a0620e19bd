package app.base

/**
 * View model of the video tab; the tab runs init when shown and checkAd when it resumes.
 */
open class VideoBaseViewModel : BaseViewModel() {
    open fun init() {
    }

    open fun checkAd(): Boolean = false
}
