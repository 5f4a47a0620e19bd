/*
 * Lets the signed-in user redeem an invitation code in two requests. Tapping the exchange button
 * stores the code in pendingCode and commits it; a successful commit sets checking and sends the
 * same code to the check request. Both results arrive as LiveData, and each observer acts only
 * while its guard field is set and clears it first, so a replayed or duplicate value starts
 * nothing new. The guards are saved in the instance state so a flow survives recreation. Keyboard
 * state from KeyboardVisibilityListener decides whether a touch forwarded by the host
 * ContainerActivity just hides the keyboard.
 */
package com.galsanex.module_me.ui.fragment

import app.account.UserAccountManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.galsanex.bizlibrary.architecture.BaseExtFragment
import com.galsanex.module_me.ui.activity.ContainerActivity
import app.image.KeyboardVisibilityListener
import app.image.ToastUtil
import app.storage2.AppInitializer
import resources.LayoutIds
import resources.ViewIds
import me.viewmodel.InvitationCodeViewModel

class InvitationCodeFragment : BaseExtFragment(), KeyboardVisibilityListener.VisibilityCallback,
    ContainerActivity.ContainerCallback {

    private lateinit var ivBack: ImageView
    private lateinit var tvInvitationCodeTitle: TextView
    private lateinit var tvDrawable: TextView
    private lateinit var tvAppName: TextView
    private lateinit var tvInvitationCodeCenter: TextView
    private lateinit var tvAccountId: TextView
    private lateinit var tvUserId: TextView
    private lateinit var tvInvitationCode: TextView
    private lateinit var etInvitationCode: EditText
    private lateinit var tvExchange: TextView
    private lateinit var tvExchangeInstructions: TextView
    private lateinit var tvInstructions1: TextView
    private lateinit var tvInstructions2: TextView
    private lateinit var tvInstructions3: TextView

    /**
     * Set and cleared by the KeyboardVisibilityListener callbacks; read by onTouchIntercept.
     */
    private var keyboardVisible = false

    /**
     * Code sent to the commit request whose result has not been handled yet; null means no commit
     * is awaited.
     */
    private var pendingCode: String? = null
    /**
     * True between starting the check request and handling its result.
     */
    private var checking = false

    private val viewModel: InvitationCodeViewModel by lazy {
        ViewModelProvider(this)[InvitationCodeViewModel::class.java]
    }

    override fun getLayoutId(): Int = LayoutIds.user_activity_invitation_code

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On a fresh start savedInstanceState is null, leaving pendingCode null and checking
        // false.
        pendingCode = savedInstanceState?.getString("pendingCode")
        checking = savedInstanceState?.getBoolean("checking") ?: false
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("pendingCode", pendingCode)
        outState.putBoolean("checking", checking)
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflateContentView(inflater, container, savedInstanceState)

        bindViews(view)
        initListeners()

        // 启动 ViewModel 观察者
        observeViewModel()

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // 移除触摸事件回调的注册
        val activity = requireActivity() as ContainerActivity
        // Pairs with addTouchListener in initListeners so the activity stops calling
        // onTouchIntercept once this view is gone; the cast requires the host to be a
        // ContainerActivity.
        activity.removeTouchListener(this)
    }

    private fun bindViews(rootView: View) {
        ivBack = rootView.findViewById(ViewIds.ivInvitationBack)
        tvInvitationCodeTitle = rootView.findViewById(ViewIds.tvInvitationCodeTitle)
        tvDrawable = rootView.findViewById(ViewIds.tvDrawable)
        tvAppName = rootView.findViewById(ViewIds.tvAppName)
        tvInvitationCodeCenter = rootView.findViewById(ViewIds.tvInvitationCodeCenter)
        tvAccountId = rootView.findViewById(ViewIds.tvAccountId)
        tvUserId = rootView.findViewById(ViewIds.tvUserId)
        tvInvitationCode = rootView.findViewById(ViewIds.tvInvitationCode)
        etInvitationCode = rootView.findViewById(ViewIds.etInvitationCode)
        tvExchange = rootView.findViewById(ViewIds.tvExchange)
        tvExchangeInstructions = rootView.findViewById(ViewIds.tvExchangeInstructions)
        tvInstructions1 = rootView.findViewById(ViewIds.tvInstructions1)
        tvInstructions2 = rootView.findViewById(ViewIds.tvInstructions2)
        tvInstructions3 = rootView.findViewById(ViewIds.tvInstructions3)

        tvDrawable.visibility = View.GONE

        tvInvitationCodeTitle.text =
            AppInitializer.getLocalizedString(60457)
        tvAppName.text = AppInitializer.getLocalizedString(30939)
        tvInvitationCodeCenter.text =
            AppInitializer.getLocalizedString(60459)
        tvAccountId.text = AppInitializer.getLocalizedString(60460)
        // Shows the user id from UserAccountManager as is, not a localized string.
        tvUserId.text = UserAccountManager.getInstance().getUserId()
        tvInvitationCode.text =
            AppInitializer.getLocalizedString(60458)
        etInvitationCode.hint =
            AppInitializer.getLocalizedString(60021)
        tvExchange.text =
            AppInitializer.getLocalizedString(60022)
        tvExchangeInstructions.text =
            AppInitializer.getLocalizedString(60461)
        tvInstructions1.text =
            AppInitializer.getLocalizedString(60462)
        tvInstructions2.text =
            AppInitializer.getLocalizedString(60463)
        tvInstructions3.text =
            AppInitializer.getLocalizedString(60464)
    }

    private fun initListeners() {
        ivBack.setOnClickListener {
            requireActivity().finish()
        }

        tvExchange.setOnClickListener {
            val invitationCode = etInvitationCode.text.toString()
            // A whitespace-only entry such as "  " shows a toast; any other input is sent exactly
            // as typed, without trimming.
            if (invitationCode.isNotBlank()) {
                pendingCode = invitationCode
                viewModel.commitInvitationCode(invitationCode)
            } else {
                ToastUtil.showToast(
                    requireContext(),
                    AppInitializer.getLocalizedString(60023)
                )
            }
        }

        // The listener is given this fragment as its callback, so keyboard changes it detects
        // arrive at onKeyboardShown and onKeyboardHidden.
        etInvitationCode.viewTreeObserver.addOnGlobalLayoutListener(
            KeyboardVisibilityListener(
                etInvitationCode, this
            )
        )

        // 注册触摸事件回调
        val containerActivity = activity as ContainerActivity
        // From here on, touches the host activity forwards reach onTouchIntercept until
        // onDestroyView removes this registration.
        containerActivity.addTouchListener(this)
    }

    private fun observeViewModel() {
        // Redemption has two steps: commit first, then check. The check sends the same code that
        // was committed.
        viewModel.getCommitResult().observe(viewLifecycleOwner) { response ->
            val code = pendingCode ?: return@observe
            // Cleared before branching so a second delivery of the same result cannot start
            // another check.
            pendingCode = null
            if (response) {
                // 调用第一个接口成功后，调用第二个接口
                checking = true
                // The code taken from pendingCode, not the edit text, is checked, so edits made
                // while the commit was in flight do not change what gets checked.
                viewModel.checkInvitationCode(code)
            } else {
                ToastUtil.showToast(
                    requireContext(),
                    AppInitializer.getLocalizedString(60025)
                )
            }
        }

        viewModel.getCheckResult().observe(viewLifecycleOwner) { success ->
            if (!checking) return@observe
            // Reset before showing the toast so a replayed check result is ignored.
            checking = false
            if (success) {
                // Only a successful check empties the input; on failure the code stays for the
                // user to correct.
                etInvitationCode.setText("")
                ToastUtil.showToast(
                    requireContext(),
                    AppInitializer.getLocalizedString(60027)
                )
            } else {
                ToastUtil.showToast(
                    requireContext(),
                    AppInitializer.getLocalizedString(60024)
                )
            }
        }
    }

    override fun onKeyboardShown() {
        keyboardVisible = true
    }

    override fun onKeyboardHidden() {
        keyboardVisible = false
    }

    // 通过 onTouchIntercept 处理触摸事件
    override fun onTouchIntercept(event: MotionEvent): Boolean {
        // While the keyboard is up, the touch is spent only on hiding it; keyboardVisible itself
        // changes only through the listener callbacks, not here.
        if (keyboardVisible) {
            // 隐藏键盘
            val inputMethodManager =
                requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(
                requireActivity().window.decorView.windowToken,
                0
            )
            return true // 拦截事件
        }
        return false // 继续传递事件
    }
}
