/*
 * Drives a screen for reporting a piece of content: the user picks one of four report categories,
 * types a description and submits it through ReportViewModel. The content id and content type come
 * from the fragment arguments, and the chosen category is kept in reportType while the selected
 * flag on each option view mirrors it. Submitting shows a LoadingDialog; the observer on the view
 * model result dismisses it, and on success it shows a toast and finishes the activity. Keyboard
 * state comes from KeyboardVisibilityListener callbacks, and ContainerActivity passes touches to
 * onTouchIntercept, which hides the keyboard while it is up. createContentView must assign the
 * views before any listener or observer is attached.
 */
package com.galsanex.module_me.ui.fragment

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.AbsoluteSizeSpan
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.dialog.LoadingDialog
import app.image.KeyboardVisibilityListener
import app.image.ToastUtil
import app.storage2.AppInitializer
import androidx.core.content.ContextCompat
import com.galsanex.bizlibrary.architecture.BaseExtFragment
import com.galsanex.module_me.ui.RedStarTextView
import com.galsanex.module_me.ui.activity.ContainerActivity
import me.viewmodel.ReportViewModel
import resources.ColorIds
import resources.LayoutIds
import resources.ViewIds

/**
 * Registers itself as the click, touch, text-change, keyboard-visibility and activity-touch
 * listener, so every event on this screen is handled by the overrides below.
 */
class ReportFragment : BaseExtFragment(), View.OnClickListener, View.OnTouchListener,
    TextWatcher, KeyboardVisibilityListener.VisibilityCallback, ContainerActivity.TouchListener {

    private lateinit var ivBack: ImageView
    private lateinit var tvTitle: TextView
    private lateinit var tvType: RedStarTextView
    private lateinit var tvViolatin: TextView
    private lateinit var tvCopyrightInfringement: TextView
    private lateinit var tvContentWrong: TextView
    private lateinit var tvPlagiarizedContent: TextView
    private lateinit var tvDescription: RedStarTextView
    private lateinit var etReportDes: EditText
    private lateinit var tvCount: TextView
    private lateinit var tvNote: TextView
    private lateinit var tvSubmit: TextView

    /**
     * Category sent with the report, from 0 to 3 in the order of the four option views; it starts
     * at 0 to match tvViolatin being preselected in initViews.
     */
    private var reportType = 0
    /**
     * Changed only by the keyboard visibility callbacks and read by onTouchIntercept.
     */
    private var keyboardShown = false

    /**
     * Created lazily on first access, which happens when observeViewModel runs during
     * createContentView.
     */
    private val reportViewModel by lazy {
        ViewModelProvider(this).get(ReportViewModel::class.java)
    }

    /**
     * Read from the arguments under a localized key, falling back to 0 when the key is absent;
     * requireArguments throws if the fragment has no arguments at all.
     */
    private val contentType by lazy {
        requireArguments().getInt(
            AppInitializer.instance.getLocalizedString(30073),
            0
        )
    }
    /**
     * The trailing elvis turns a null from the platform-typed getString into an empty string.
     */
    private val contentId by lazy {
        requireArguments().getString(
            AppInitializer.instance.getLocalizedString(30779),
            ""
        ) ?: ""
    }

    /**
     * Stays null until the first submit tap; each tap replaces it with a new dialog, and the
     * result observer dismisses the current one.
     */
    private var loadingDialog: LoadingDialog? = null


    override fun getLayoutId(): Int {
        return LayoutIds.reportFragment
    }


    /**
     * Reads the field rather than s, and enables submit only when the text has a non-whitespace
     * character; for example "   " keeps it disabled while " a" enables it.
     */
    override fun afterTextChanged(s: Editable?) {
        tvSubmit.isEnabled = !etReportDes.text.isNullOrBlank()
    }

    /**
     * Left empty because TextWatcher requires it.
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Shows the total text length followed by a localized suffix. For example, typing a fifth
        // character anywhere in the field gives a length of 5, so the label reads 5.
        tvCount.text = "${s?.length ?: 0}${AppInitializer.instance.getLocalizedString(30954)}"

    }

    /**
     * initViews has to run first because the next two calls use the lateinit views; reversing the
     * order would throw UninitializedPropertyAccessException.
     */
    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = inflateRootView(inflater, container, savedInstanceState)
        initViews(rootView)
        bindClickListeners()
        observeViewModel()
        return rootView
    }


    /**
     * The four option views and the submit button share onClick, which tells them apart by
     * identity.
     */
    private fun bindClickListeners() {
        tvViolatin.setOnClickListener(this)
        tvCopyrightInfringement.setOnClickListener(this)
        tvContentWrong.setOnClickListener(this)
        tvPlagiarizedContent.setOnClickListener(this)
        tvSubmit.setOnClickListener(this)
        etReportDes.setOnTouchListener(this)
        etReportDes.addTextChangedListener(this)


        ivBack.setOnClickListener {
            requireActivity().finish()
        }
        // The listener is given this fragment as its callback, which is how keyboardShown reaches
        // onKeyboardShown and onKeyboardHidden.
        etReportDes.viewTreeObserver.addOnGlobalLayoutListener(
            KeyboardVisibilityListener(
                etReportDes,
                this
            )
        )
        (requireActivity() as ContainerActivity).addTouchListener(this)
    }


    /**
     * Tied to viewLifecycleOwner, so results stop arriving once the view is destroyed. Each result
     * dismisses the dialog; true also shows a localized toast and finishes the activity, while
     * false leaves the screen open so the user can submit again.
     */
    private fun observeViewModel() {
        reportViewModel.result.observe(viewLifecycleOwner) {
            loadingDialog!!.dismiss()
            if (it) {
                ToastUtil.instance.showToast(
                    requireContext(),
                    AppInitializer.instance.getLocalizedString(60443)
                )
                requireActivity().finish()
            }
        }
    }

    /**
     * Looks up every view by id, marks the first category as selected and fills all labels and the
     * hint with localized text.
     */
    private fun initViews(rootView: View) {
        ivBack = rootView.findViewById(ViewIds.ivBack)
        tvTitle = rootView.findViewById(ViewIds.tvTitle)
        tvType = rootView.findViewById(ViewIds.tvType)
        tvViolatin = rootView.findViewById(ViewIds.tvViolatin)
        tvCopyrightInfringement = rootView.findViewById(ViewIds.tvCopyrightInfringement)
        tvContentWrong = rootView.findViewById(ViewIds.tvContentWrong)
        tvPlagiarizedContent = rootView.findViewById(ViewIds.tvPlagiarizedContent)
        tvDescription = rootView.findViewById(ViewIds.tvDescription)
        etReportDes = rootView.findViewById(ViewIds.etReportDes)
        tvCount = rootView.findViewById(ViewIds.tvCount)
        tvNote = rootView.findViewById(ViewIds.tvNote)
        tvSubmit = rootView.findViewById(ViewIds.tvSubmit)

        // Only the selected flag is set here, so the starting text colours come from the layout
        // and not from the colour logic in onClick.
        tvViolatin.isSelected = true

        AppInitializer.instance.apply {
            tvTitle.text = getLocalizedString(60058)
            tvType.text = getLocalizedString(60400)
            tvViolatin.text = getLocalizedString(60437)
            tvCopyrightInfringement.text = getLocalizedString(60438)
            tvContentWrong.text = getLocalizedString(60439)
            tvPlagiarizedContent.text = getLocalizedString(60440)
            tvDescription.text = getLocalizedString(60441)
            // Uses the same count-plus-suffix format that onTextChanged writes later, starting
            // from zero.
            tvCount.text = "0" + getLocalizedString(30954)
            tvNote.text = getLocalizedString(60442)
            tvSubmit.text = getLocalizedString(60410)

            // The second argument makes the size 15 in dp, and the span covers the whole hint so
            // that only the hint text is resized.
            var absoluteSizeSpan = AbsoluteSizeSpan(15, true)
            var spannable = SpannableString(getLocalizedString(60409))
            spannable.setSpan(absoluteSizeSpan, 0, spannable.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            etReportDes.hint = spannable

        }
    }

    /**
     * Each category branch returns at once if its view is already selected. Otherwise it sets
     * reportType, selects only that view, paints its text white and paints the other three in the
     * unselected colour. For example, tapping tvContentWrong from the default state sets
     * reportType to 2, so a later submit sends 2.
     */
    override fun onClick(v: View?) {
        when (v) {
            tvViolatin -> {
                if (tvViolatin.isSelected) {
                    return
                }
                reportType = 0
                tvViolatin.isSelected = true
                tvCopyrightInfringement.isSelected = false
                tvContentWrong.isSelected = false
                tvPlagiarizedContent.isSelected = false
                tvViolatin.setTextColor(Color.WHITE)
                tvCopyrightInfringement.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        ColorIds.unselected
                    )
                )
                tvContentWrong.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        ColorIds.unselected
                    )
                )
                tvPlagiarizedContent.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        ColorIds.unselected
                    )
                )
            }
            tvCopyrightInfringement -> {
                if (tvCopyrightInfringement.isSelected) {
                    return
                }
                reportType = 1
                tvViolatin.isSelected = false
                tvCopyrightInfringement.isSelected = true
                tvContentWrong.isSelected = false
                tvPlagiarizedContent.isSelected = false
                tvViolatin.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        ColorIds.unselected
                    )
                )
                tvCopyrightInfringement.setTextColor(Color.WHITE)
                tvContentWrong.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        ColorIds.unselected
                    )
                )
                tvPlagiarizedContent.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        ColorIds.unselected
                    )
                )
            }
            tvContentWrong -> {
                if (tvContentWrong.isSelected) {
                    return
                }
                reportType = 2
                tvViolatin.isSelected = false
                tvCopyrightInfringement.isSelected = false
                tvContentWrong.isSelected = true
                tvPlagiarizedContent.isSelected = false
                tvViolatin.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        ColorIds.unselected
                    )
                )
                tvCopyrightInfringement.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        ColorIds.unselected
                    )
                )
                tvContentWrong.setTextColor(Color.WHITE)
                tvPlagiarizedContent.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        ColorIds.unselected
                    )
                )

            }
            tvPlagiarizedContent -> {
                if (tvPlagiarizedContent.isSelected) {
                    return
                }
                reportType = 3
                tvViolatin.isSelected = false
                tvCopyrightInfringement.isSelected = false
                tvContentWrong.isSelected = false
                tvPlagiarizedContent.isSelected = true
                tvViolatin.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        ColorIds.unselected
                    )
                )
                tvCopyrightInfringement.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        ColorIds.unselected
                    )
                )
                tvContentWrong.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        ColorIds.unselected
                    )
                )
                tvPlagiarizedContent.setTextColor(Color.WHITE)
            }
            // A new dialog is created and shown on every tap before the request is sent.
            tvSubmit -> {
                loadingDialog = LoadingDialog(requireActivity())
                loadingDialog!!.show()
                // Sends the content id, the content type, the chosen type and the raw
                // description text. Blank text cannot reach here because submit is disabled for
                // it.
                reportViewModel.submitReportContent(
                    contentId,
                    contentType,
                    reportType,
                    etReportDes.text.toString()
                )
            }
        }
    }

    /**
     * Returns false so the EditText still handles every event itself. A field with five or more
     * lines blocks parent interception.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        // Keep the parent from stealing the gesture once the description needs to scroll
        if (etReportDes.lineCount > 4) {
            v?.parent?.requestDisallowInterceptTouchEvent(true)
        }
        event?.let {
            // Masking removes the pointer index bits, so events from a second finger still match
            // the cases below.
            val action = it.action and MotionEvent.ACTION_MASK
            when (action) {
                MotionEvent.ACTION_UP -> {
                    // On release the field becomes focusable again and the parent may intercept
                    // touches once more; during a move only isFocusable is turned off.
                    etReportDes.isFocusable = true
                    etReportDes.isFocusableInTouchMode = true
                    v?.parent?.requestDisallowInterceptTouchEvent(false)
                }
                MotionEvent.ACTION_MOVE -> {
                    etReportDes.isFocusable = false
                }
            }
        }
        return false
    }


    /**
     * Removes the registration made in bindClickListeners so the activity stops calling into this
     * fragment after its view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        ( requireActivity() as ContainerActivity).removeTouchListener(this)
    }

    /**
     * While keyboardShown is true it hides the keyboard through the decor view's window token and
     * returns true; otherwise it returns false. The return value goes back to ContainerActivity.
     */
    override fun onTouchIntercept(event: MotionEvent): Boolean {
        if (keyboardShown) {
            (requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
                requireActivity().window.decorView.windowToken, 0
            )
            return true
        }
        return false
    }

    /**
     * This callback and onKeyboardHidden are the only places where keyboardShown changes.
     */
    override fun onKeyboardShown() {
        keyboardShown = true
    }

    override fun onKeyboardHidden() {
        keyboardShown = false
    }


}
