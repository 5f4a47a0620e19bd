/*
 * Collects a name in a text field and passes it to InformationActivity when the next button is
 * tapped, refusing blank input with a toast. createContentView inflates the layout, then runs
 * initViews before initListeners, because the listeners use the views that initViews finds. Layout
 * changes of the card view feed keyboard detection, whose callbacks set isKeyboardShown.
 * onTouchIntercept reads that flag to hide the keyboard on touches passed in by ContainerActivity.
 * Each text edit refreshes the character count label.
 */
package com.galsanex.module_me.ui.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.cardview.widget.CardView
import app.image.KeyboardVisibilityListener
import app.storage2.AppInitializer
import com.galsanex.bizlibrary.architecture.BaseExtFragment
import com.galsanex.module_me.ui.activity.ContainerActivity
import com.galsanex.module_me.ui.activity.InformationActivity
import resources.LayoutIds
import resources.ViewIds

/**
 * Registered with ContainerActivity as a touch listener and with KeyboardVisibilityListener as its
 * callback, so this instance receives both kinds of events.
 */
class NameFragment : BaseExtFragment(), TextWatcher,
    KeyboardVisibilityListener.VisibilityCallback,ContainerActivity.TouchListener {
    
    // UI components
    private var ivBack: ImageView? = null
    private var tvTitle: TextView? = null
    private var etName : EditText? = null
    private var tvCount : TextView? = null
    private var tvNext : TextView? = null
    /**
     * Layout changes of this card are what keyboard visibility detection watches.
     */
    private lateinit var cvView : CardView

    // Track keyboard state
    private var isKeyboardShown = false
    
    // Layout ID for this fragment
    override fun getLayoutId(): Int = LayoutIds.fragment_name

    // Initialize UI components
    private fun initViews(rootView: View) {
        ivBack = rootView.findViewById(ViewIds.iv_back)
        tvTitle = rootView.findViewById(ViewIds.tv_title)
        tvNext = rootView.findViewById(ViewIds.tv_next)
        etName = rootView.findViewById(ViewIds.et_name)
        tvCount = rootView.findViewById(ViewIds.tv_count)
        cvView = rootView.findViewById(ViewIds.cv_view)

        // Set initial text and styling for views
        tvTitle!!.text = AppInitializer.getLocalizedString(60378)
        etName!!.hint = AppInitializer.getLocalizedString(60386)
        // The count label starts with a fixed localized string, and onTextChanged replaces it on
        // the first edit.
        tvCount!!.text = AppInitializer.getLocalizedString(30957)
        tvNext!!.text = AppInitializer.getLocalizedString(60429)
        tvNext!!.visibility = View.VISIBLE
    }

    // Initialize event listeners
    private fun initListeners() {
        etName!!.addTextChangedListener(this)
        ivBack!!.setOnClickListener { onBackClick() }
        tvNext!!.setOnClickListener { onNextClick() }

        // Set up keyboard visibility detection
        cvView.viewTreeObserver.addOnGlobalLayoutListener(
            KeyboardVisibilityListener(cvView, this)
        )

        // Set up touch event handling
        (requireActivity() as ContainerActivity).addTouchListener(this)
    }

    // Handle touch events for keyboard management
    override fun onTouchIntercept(event: MotionEvent): Boolean {
        // Returns true only when the keyboard was shown and was asked to hide; otherwise the touch
        // is reported as not handled.
        var handled = false

        // Hide keyboard when touching outside if keyboard is shown
        if (isKeyboardShown) {
            val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(requireActivity().window.decorView.windowToken, 0)
            handled = true
        }

        return handled
    }

    // Create and initialize fragment view
    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Order matters here: initListeners dereferences the views with !!, so initViews must
        // assign them first.
        val rootView = inflateView(inflater, container, savedInstanceState)
        initViews(rootView)
        initListeners()
        return rootView
    }

    // Handle next button click
    private fun onNextClick(){
        val name = etName!!.text
        // isNullOrBlank also rejects text that is only whitespace, so "   " shows the toast and
        // nothing opens.
        if (name.isNullOrBlank()){
            Toast.makeText(requireContext(), AppInitializer.getLocalizedString(60387), Toast.LENGTH_SHORT).show()
            return
        }
        // Navigate to information activity with name
        val intent = Intent(requireActivity(), InformationActivity::class.java)
        // The extra holds the untrimmed text read again from the field, so " Ann " is passed with
        // its spaces.
        intent.putExtra(AppInitializer.getLocalizedString(30947), etName!!.text.toString())
        startActivity(intent)
    }

    // Handle back button click
    private fun onBackClick(){
        // Back closes the whole host activity rather than popping this fragment.
        requireActivity().finish()
    }

    // Handle keyboard visibility changes
    override fun onKeyboardShown() {
        // Set from the KeyboardVisibilityListener callbacks and read by onTouchIntercept.
        isKeyboardShown = true
    }

    override fun onKeyboardHidden() {
        isKeyboardShown = false
    }

    // Lifecycle management
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onDestroyView() {
        // Removal matches the addTouchListener call in initListeners, so the listener registered
        // for this view is dropped when the view goes away.
        super.onDestroyView()
        (requireActivity() as ContainerActivity).removeTouchListener(this)
    }

    // Text change listeners
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        // Not used
    }

    /**
     * The label is the current length followed by a localized suffix, and a null sequence counts
     * as 0. For example, typing "Ann" shows 3 and then the suffix.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Update character count display
        tvCount!!.text = "${s?.length ?: 0}" + AppInitializer.getLocalizedString(30956)
    }

    override fun afterTextChanged(s: Editable?) {
        // Not used
    }
}
