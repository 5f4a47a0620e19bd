/*
 * Watches a list of text views and, after every edit, tells a listener whether each view is
 * non-empty and, optionally, differs from its text at watch time. watch has to run first: it
 * attaches this watcher to each view and records the original texts by index. afterTextChanged
 * then re-checks every view. clear detaches the watcher from all views. getInstance returns one
 * lazily created shared instance, so all users of it share this state.
 */
package app.image

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.TextView

import java.lang.ref.WeakReference

class EditTextWatcher : TextWatcher {
    /**
     * Held weakly, so the watcher does not keep the listener alive.
     */
    private var listener: WeakReference<ContentListener>? = null
    private var editTexts: MutableList<TextView> = ArrayList()
    private val originalContents: MutableList<String> = ArrayList()
    private var checkContentSame = false
    override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
    override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
    override fun afterTextChanged(editable: Editable?) {
        // Throws if called before watch, since the reference is force-unwrapped; does nothing
        // once the listener was garbage-collected.
        listener!!.get()?.onContentChecked(!hasEmptyOrUnchanged())
    }

    /**
     * Returns true at the first view that is empty, or, when checkContentSame is set, at the first
     * view still equal to its original text. An empty list gives false, so the listener receives
     * true.
     */
    private fun hasEmptyOrUnchanged(): Boolean {
        editTexts.forEachIndexed { index, editText ->
            if (TextUtils.isEmpty(editText.text.toString())) {
                return true
            } else {
                if (checkContentSame) {
                    if (TextUtils.equals(originalContents[index], editText.text)) {
                        return true
                    }
                }
            }
        }
        return false
    }

    fun watch(contentListener: ContentListener, textView: ArrayList<TextView>, contentSame: Boolean = true) {
        listener = WeakReference(contentListener)
        // The caller's list is stored as-is, not copied, so clear later empties that same list.
        editTexts = textView
        checkContentSame = contentSame
        // After this reset, originalContents[i] lines up with editTexts[i], which
        // hasEmptyOrUnchanged relies on.
        originalContents.clear()
        editTexts.forEach {
            it.addTextChangedListener(this)
            originalContents.add(it.text.toString())
        }
    }

    fun clear() {
        editTexts.forEach {
            it.removeTextChangedListener(this)
        }
        editTexts.clear()
    }

    interface ContentListener {
        fun onContentChecked(isAllHasContent: Boolean)
    }

    companion object {
        /**
         * The SYNCHRONIZED lazy mode makes concurrent first calls build only one instance.
         */
        @get:JvmName("sharedInstance") private val instance by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { EditTextWatcher() }
        fun getInstance(): EditTextWatcher {
            return instance
        }
    }
}
