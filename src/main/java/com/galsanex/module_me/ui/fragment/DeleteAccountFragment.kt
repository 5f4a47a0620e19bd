/*
 * Collects an account deletion request. The submit button turns on only when every condition in a
 * toggle list is ticked and a non-empty reason has been typed. Submitting passes the text to
 * DeleteAccountViewModel.deleteAccount, and the LiveData result either opens a confirmation dialog
 * that can't be cancelled and closes the activity on confirm, or shows a toast. The fragment acts
 * as its own text watcher, keyboard callback, dialog listener and ContainerActivity touch
 * listener. initViews must run before initListeners and observeViewModel, because both use the
 * lateinit views, adapter and dialog.
 */
package com.galsanex.module_me.ui.fragment

import android.content.Context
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
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.ToggleListAdapter
import app.dialog.CustomAlertDialog
import app.image.KeyboardVisibilityListener
import app.image.ToastUtil
import app.storage2.AppInitializer
import com.galsanex.bizlibrary.architecture.BaseExtFragment
import com.galsanex.module_me.ui.activity.ContainerActivity
import me.viewmodel.DeleteAccountViewModel
import resources.LayoutIds
import resources.ViewIds

class DeleteAccountFragment : BaseExtFragment(), KeyboardVisibilityListener.VisibilityCallback,
    TextWatcher, CustomAlertDialog.ConfirmListener, ContainerActivity.TouchListener {

    override fun getLayoutId(): Int = LayoutIds.b0
    /**
     * Created on first use, in initViews through loadOptions. ViewModelProvider(this) scopes it to
     * this fragment, so it survives configuration changes.
     */
    private val viewModel by lazy {
        ViewModelProvider(this).get(DeleteAccountViewModel::class.java)
    }

    private lateinit var ivBack: ImageView
    private lateinit var tvTitle: TextView
    private lateinit var tvTip1: TextView
    private lateinit var tvTip2: TextView
    private lateinit var tvTip3: TextView
    private lateinit var tvTip4: TextView
    private lateinit var rvAgreedConditions: RecyclerView
    private lateinit var etContent: EditText
    private lateinit var tvSize: TextView
    private lateinit var tvSubmit: TextView

    /**
     * Set by the keyboard callbacks and read only by onTouchIntercept to decide whether a tap
     * should hide the keyboard.
     */
    private var keyboardShown = false
    private lateinit var mAdapter: ToggleListAdapter
    private lateinit var remindDialog: CustomAlertDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: android.os.Bundle?
    ): View {
        val root = inflateLayout(inflater, container, savedInstanceState)
        initViews(root)
        initListeners()
        observeViewModel()
        return root
    }

    private fun observeViewModel() {
        // Observing with viewLifecycleOwner stops updates after onDestroyView. The !! means a null
        // result throws.
        viewModel.getDeleteResult().observe(viewLifecycleOwner) { isSuccess ->
            if (isSuccess!!) {
                //申请成功，弹窗提醒用户
                remindDialog
                    .setTipTitle(AppInitializer.getLocalizedString(60475))
                    .setTip(AppInitializer.getLocalizedString(60476))
                    .setShowCancel(false)
                    .setDismissOnConfirm(true)
                    .setConfirmListener(this)
                    .show()
            } else {
                // On failure only a toast appears; the form stays filled so the user can submit
                // again.
                ToastUtil.showToast(
                    requireContext(),
                    AppInitializer.getLocalizedString(60477)
                )
            }
        }
    }

    private fun initViews(root: View) {
        ivBack = root.findViewById(ViewIds.W1)
        tvTitle = root.findViewById(ViewIds.y)
        tvTip1 = root.findViewById(ViewIds.B0)
        tvTip2 = root.findViewById(ViewIds.s1)
        tvTip3 = root.findViewById(ViewIds.G)
        tvTip4 = root.findViewById(ViewIds.C2)
        tvSize = root.findViewById(ViewIds.W)
        tvSubmit = root.findViewById(ViewIds.Q2)
        etContent = root.findViewById(ViewIds.q0)
        tvTitle.text = AppInitializer.getLocalizedString(60465)

        tvTip1.text = AppInitializer.getLocalizedString(60466)
        tvTip2.text = AppInitializer.getLocalizedString(60467)
        tvTip3.text = AppInitializer.getLocalizedString(60468)
        tvTip4.text = AppInitializer.getLocalizedString(60469)
        tvSubmit.text = AppInitializer.getLocalizedString(60410)
        tvSize.text = AppInitializer.getLocalizedString(30958)

        etContent.hint = AppInitializer.getLocalizedString(60470)

        rvAgreedConditions = root.findViewById(ViewIds.i0)
        rvAgreedConditions.layoutManager = LinearLayoutManager(requireContext())
        // The condition rows are loaded from the ViewModel once, when the view is created.
        mAdapter = ToggleListAdapter(requireActivity(), LayoutIds.d, viewModel.loadOptions())
        rvAgreedConditions.adapter = mAdapter
        // onConfirm matches the same value, 3513, to know the callback came from this dialog.
        remindDialog = CustomAlertDialog(requireActivity(), 3513)
        // The dialog can't be dismissed by back or an outside tap, so the user can leave only
        // through confirm.
        remindDialog.setCancelable(false)
        remindDialog.setCanceledOnTouchOutside(false)
    }

    private fun initListeners() {
        etContent.addTextChangedListener(this)
        // Keyboard show and hide events arrive through onKeyboardShown and onKeyboardHidden on
        // this fragment.
        etContent.viewTreeObserver.addOnGlobalLayoutListener(
            KeyboardVisibilityListener(
                etContent,
                this
            )
        )
        ivBack.setOnClickListener { onBackClick() }
        // The rule matches the one in afterTextChanged: both the ticks and the trimmed text are
        // needed. For example, with everything ticked and a reason of "   ", submit stays off.
        mAdapter.setOnAllSelectedListener({
            if (etContent.text.toString().trim().isNotEmpty()) {
                tvSubmit.isEnabled = true
            }
        })
        mAdapter.setOnNotAllSelectedListener({
            tvSubmit.isEnabled = false
        })
        tvSubmit.setOnClickListener { onSubmitClick() }
        (activity as ContainerActivity).addTouchListener(this)
    }

    private fun onBackClick() {
        requireActivity().finish()
    }

    private fun onSubmitClick() {
        // The reason is sent untrimmed, even though only its trimmed form is checked when enabling
        // submit.
        viewModel.deleteAccount(etContent.text.toString())
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(s: Editable?) {
        // The counter uses the raw length including spaces, so "ab " shows 3 followed by the
        // localized suffix.
        tvSize.text = StringBuilder()
            .append(etContent.text.length)
            .append(AppInitializer.getLocalizedString(30959))
            .toString()
        // This runs on every edit and rechecks both conditions, so clearing the text turns submit
        // off again.
        tvSubmit.isEnabled = mAdapter.isAllSelected() && s.toString().trim().isNotEmpty()
    }

    override fun onKeyboardShown() {
        keyboardShown = true
    }

    override fun onKeyboardHidden() {
        keyboardShown = false
    }

    override fun onConfirm(type: Int) {
        // Any other type is ignored, so only the success dialog can close the activity.
        if (type == 3513) {
            remindDialog.dismiss()
            requireActivity().finish()
        }
    }

    override fun onTouchIntercept(event: MotionEvent): Boolean {
        // When the text runs past five lines, the parent is asked not to intercept touches, so the
        // EditText can scroll its own content.
        if ( etContent.lineCount > 5) {
            etContent.getParent()?.requestDisallowInterceptTouchEvent(true)
        }
        if (event.getAction() === MotionEvent.ACTION_UP) {
            etContent.setFocusable(true)
            etContent.setFocusableInTouchMode(true)
            // On finger up, focusability is restored and the parent may intercept touches again.
            etContent.getParent()?.requestDisallowInterceptTouchEvent(false)
            //点击键盘外区域，收起键盘
            if (keyboardShown) {
                val imm =
                    requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(
                    requireActivity().window.decorView.windowToken,
                    0
                )
                // The tap is consumed only when it closed the keyboard; otherwise it passes
                // through to the normal handling.
                return true // 消费事件，不再传递
            }
        }
        return false // 事件继续传递
    }

    override fun onDestroyView() {
        super.onDestroyView()
        (activity as ContainerActivity).removeTouchListener(this)
    }
}
