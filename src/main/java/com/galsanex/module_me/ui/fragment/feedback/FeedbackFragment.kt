/*
 * Runs a feedback form where the user picks one of four feedback types, may enter an email, must
 * enter a description and may attach up to three images. Each image is picked one at a time
 * through a permission request and a picture picker, then decoded and turned into a Base64 string.
 * These strings are kept in a list that runs parallel to the adapter's uri list. Submitting builds
 * a FeedbackRequest, hands it to the view model and shows a loading dialog. An observer of the
 * submit result closes the dialog and then either opens the thanks screen and finishes the
 * activity, or shows a toast. The fragment also registers with its host ContainerActivity so that
 * a touch while the soft keyboard is open first closes the keyboard.
 */
package com.galsanex.module_me.ui.fragment.feedback

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.AbsoluteSizeSpan
import android.util.Base64
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapters.ImageGridAdapter
import base.BaseListAdapter
import app.config3.AppConfigs
import app.dialog.LoadingDialog
import app.image.KeyboardUtils
import app.image.KeyboardVisibilityListener
import app.image.PermissionHelper
import app.image.ToastUtil
import app.launch.WalletState
import app.logger.Logger
import app.feedback.FeedbackRequest
import app.storage2.AppInitializer
import app.util.BitmapUtil
import compress.ImageCompressConfig
import engine.PickerResultListener
import picker.PictureSelector
import picker.PictureSelectorConfig
import com.galsanex.bizlibrary.architecture.BaseExtFragment
import com.galsanex.bizlibrary.ui.PODrawableTextView
import com.galsanex.module_me.ui.RedStarTextView
import com.galsanex.module_me.ui.activity.ContainerActivity
import com.galsanex.module_me.ui.activity.ThanksFeedbackActivity
import com.galsanex.module_me.ui.fragment.createView
import me.viewmodel.FeedbackViewModel
import module.ModuleManager
import resources.ColorIds
import resources.LayoutIds
import resources.StyleIds
import resources.ViewIds

class FeedbackFragment : BaseExtFragment(), View.OnClickListener, View.OnTouchListener,
    TextWatcher, BaseListAdapter.RemoveListener,
    ContainerActivity.TouchListener, KeyboardVisibilityListener.VisibilityCallback {
    private lateinit var tvType: RedStarTextView // 反馈类型
    private lateinit var tvEmail: TextView
    private lateinit var tvDescription: RedStarTextView // 反馈描述
    private lateinit var tvUpload: TextView

    private lateinit var tvSuggestion: TextView
    private lateinit var tvAppError: TextView
    private lateinit var tvVip: TextView
    private lateinit var tvOther: TextView
    private lateinit var tvCount: TextView
    private lateinit var tvAddPicture: PODrawableTextView  // 添加图片
    private lateinit var tvSubmit: TextView
    private lateinit var etEmail: EditText
    private lateinit var etDescription: EditText   // 反馈内容
    private lateinit var rvAddPicture: RecyclerView

    private lateinit var mAdapter: ImageGridAdapter
    private lateinit var loadDialog: LoadingDialog

    /**
     * Scoped to this fragment and created on first access, which is the observe call in
     * createContentView.
     */
    private val viewModel: FeedbackViewModel by lazy {
        ViewModelProvider(this)[FeedbackViewModel::class.java]
    }

    private var feedbackType = 0 // 0 = tvSuggestion / 1 = tvAppError / 2 = tvVip / 3 = tvOther
    /**
     * Handed to ImageGridAdapter as its backing list when the adapter is built in bindViews.
     */
    private var selectedImageUris: MutableList<Uri> = mutableListOf()
    /**
     * One Base64 string per attached image, kept at the same index as its uri in
     * mAdapter.getUris(). It is added to in onActivityResult, removed from in onImageRemoved, and
     * sent unchanged in the request.
     */
    private var encodedImages = mutableListOf<String>()
    /**
     * Set by the KeyboardVisibilityListener on either input field, so it reflects the last event
     * reported by whichever field changed.
     */
    private var keyboardShown = false

    override fun getLayoutId(): Int = LayoutIds.fragment_feedback

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The order below matters. bindViews assigns every lateinit view, loadDialog and mAdapter.
        // bindClickListeners and the result observer use them, so running either one first would
        // throw UninitializedPropertyAccessException.
        val rootView = createView(inflater, container, savedInstanceState)

        bindViews(rootView)
        bindClickListeners()
        observeLoadState()

        KeyboardUtils.hideKeyboard(requireActivity())

        return rootView
    }

    private fun observeLoadState() {
        // Both branches dismiss the dialog shown in onClick. On true, the thanks activity gets one
        // extra whose key and value are both localized strings, and the host activity is finished
        // so the form cannot be reached again with Back. On false, the form stays filled in and a
        // localized toast is shown.
        viewModel.getSubmitResult().observe(viewLifecycleOwner) { result ->
            if (result) {
                loadDialog.dismiss()
                viewModel.setHasFeedback(true) // 设置已有反馈
                val intent = Intent(activity, ThanksFeedbackActivity::class.java).apply {
                    val instance = AppInitializer.instance
                    putExtra(
                        instance.getLocalizedString(30969),
                        instance.getLocalizedString(30986)
                    )
                }
                startActivity(intent)
                requireActivity().finish()
            } else {
                loadDialog.dismiss()
                ToastUtil.showToast(requireContext(), AppInitializer.instance.getLocalizedString(60454))
            }
        }
    }

    /**
     * Casting activity to ContainerActivity requires this fragment to be hosted there, otherwise a
     * ClassCastException is thrown. The touch listener added here is removed in onDestroyView.
     * Both fields share one VisibilityCallback (this), so either field can flip keyboardShown.
     */
    private fun bindClickListeners() {
        tvSuggestion.setOnClickListener(this)
        tvAppError.setOnClickListener(this)
        tvVip.setOnClickListener(this)
        tvOther.setOnClickListener(this)
        tvAddPicture.setOnClickListener(this)
        tvSubmit.setOnClickListener(this)

        etDescription.setOnTouchListener(this)
        etDescription.addTextChangedListener(this)
        mAdapter.setRemoveListener(this)

        (activity as ContainerActivity).addTouchListener(this)

        etEmail.viewTreeObserver.addOnGlobalLayoutListener(KeyboardVisibilityListener(etEmail, this))
        etDescription.viewTreeObserver.addOnGlobalLayoutListener(KeyboardVisibilityListener(etDescription, this))
    }

    private fun bindViews(rootView: View) {
        val instance = AppInitializer.instance
        tvType = rootView.findViewById(ViewIds.tv_type)
        tvDescription = rootView.findViewById(ViewIds.tv_description)
        tvUpload = rootView.findViewById(ViewIds.tv_upload)
        tvEmail = rootView.findViewById(ViewIds.tv_email)

        tvSuggestion = rootView.findViewById(ViewIds.tv_suggestion)
        tvAppError = rootView.findViewById(ViewIds.tv_app_error)
        tvVip = rootView.findViewById(ViewIds.tv_vip)
        tvOther = rootView.findViewById(ViewIds.tv_other)
        // Marks the Suggestion toggle as selected so the view state matches the initial
        // feedbackType of 0.
        tvSuggestion.isSelected = true
        etEmail = rootView.findViewById(ViewIds.et_email)
        etDescription = rootView.findViewById(ViewIds.et_description)
        tvCount = rootView.findViewById(ViewIds.tv_count)
        tvAddPicture = rootView.findViewById(ViewIds.tv_add_picture)
        tvSubmit = rootView.findViewById(ViewIds.tv_submit)


        val activity = requireActivity()
        loadDialog =
            LoadingDialog(activity).apply {
                setMessage(instance.getLocalizedString(60431))
            }

        rvAddPicture = rootView.findViewById(ViewIds.rv_add_picture)

        mAdapter = ImageGridAdapter(activity, LayoutIds.item_feedback_picture, selectedImageUris)
        rvAddPicture.adapter = mAdapter
        // With no item animator, the insert and remove notifications from onActivityResult and
        // onImageRemoved update the row without animation.
        rvAddPicture.itemAnimator = null
        // Images are laid out in a single horizontal row.
        rvAddPicture.layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        tvType.text = instance.getLocalizedString(60400)
        tvEmail.text = instance.getLocalizedString(60401)
        tvUpload.text = instance.getLocalizedString(60402)
        tvDescription.text = instance.getLocalizedString(60403)
        tvSuggestion.text = instance.getLocalizedString(60404)
        tvAppError.text = instance.getLocalizedString(60405)
        tvVip.text = instance.getLocalizedString(60406)
        tvOther.text = instance.getLocalizedString(60407)
        var hint =
            SpannableString(instance.getLocalizedString(60408)) // 定义提示文字
        // 修改提示文字大小（单位：dp）
        val emailSize = AbsoluteSizeSpan(15, true)
        hint.setSpan(emailSize, 0, hint.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        etEmail.hint = hint

        hint = SpannableString(instance.getLocalizedString(60409))
        hint.setSpan(emailSize, 0, hint.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        etDescription.hint = hint
        tvCount.text = instance.getLocalizedString(30955)

        tvSubmit.text = instance.getLocalizedString(60410)
        tvAddPicture.text = instance.getLocalizedString(30952)

        // The VIP option stays visible only when the WalletState module reports isWaiting. If the
        // lookup throws, the exception is logged and the option is hidden. In both the false case
        // and the exception case, control falls through to INVISIBLE, which keeps the option's
        // space in the layout.
        try {
            if (ModuleManager.getInstance().getModule(WalletState::class.java).isWaiting) {
                return
            }
        } catch (exception: Exception) {
            Logger.logException(exception)
        }
        tvVip.visibility = View.INVISIBLE
    }

    override fun afterTextChanged(s: Editable?) {
        // Controls whether Submit can be pressed: it is enabled only when the description has a
        // non-whitespace character. For example, "   " disables it and " a" enables it.
        tvSubmit.isEnabled = (etDescription.text != null && etDescription.text.isNotBlank())
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 123456 must match the request code passed to forResult in showImageChooser.
        if (requestCode == 123456 && resultCode == Activity.RESULT_OK) {
            // Only the first result is read, because the picker is set to select exactly one
            // image.
            val uri = PictureSelector.obtainResult(data)[0]
            val uris = mAdapter.getUris()

            val bitmap: Bitmap? = BitmapUtil.decodeRotatedBitmap(requireActivity(), uri)
            // An image and its uri are kept only when the picture decodes and is encoded.
            val encoded = bitmap?.let { BitmapUtil.toBase64(it) }
            // If decoding returns null, or encoding returns null, neither list changes. The
            // counter text below is still refreshed.
            if (encoded != null) {
                uris.add(uri)
                encodedImages.add(encoded)
            }

            // For example, after the second image is added, size is 2 and the button reads "2"
            // followed by the localized suffix. Adding the third image hides the button, so no
            // fourth image can be picked.
            if (uris.size < 3) {
                tvAddPicture.text =
                    uris.size.toString() + AppInitializer.instance.getLocalizedString(30953)
            } else {
                tvAddPicture.visibility = View.GONE
            }

            // Inserted at the last index because the uri was appended to the end of the list.
            if (encoded != null) mAdapter.notifyItemInserted(uris.size - 1)
            // The bitmap is no longer needed once its Base64 string exists. The null and recycled
            // check covers a failed decode.
            if (bitmap?.isRecycled == false) {
                bitmap!!.recycle() // 回收图片所占的内存
                System.gc() // 提醒系统及时回收
            }
        }
    }

    override fun onClick(v: View?) {
        if (v === tvAddPicture) {
            // On API 33 and above, the media image and video permissions are requested. On older
            // versions, the external storage permissions are requested. In both cases camera
            // access is included and showImageChooser is passed as the callback.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                PermissionHelper.requestPermissions(
                    requireActivity(),
                    { showImageChooser() },
                    "android.permission.CAMERA",
                    "android.permission.READ_MEDIA_IMAGES",
                    "android.permission.READ_MEDIA_VIDEO"
                )
            } else {
                PermissionHelper.requestPermissions(
                    requireActivity(),
                    { showImageChooser() },
                    "android.permission.CAMERA",
                    "android.permission.READ_EXTERNAL_STORAGE",
                    "android.permission.WRITE_EXTERNAL_STORAGE"
                )
            }
        } else if (v === tvSubmit) {
            // Kotlin's toByteArray defaults to UTF-8, and NO_WRAP keeps the Base64 text on one
            // line. The email is sent as typed, even when empty. The request holds the live
            // encodedImages list.
            FeedbackRequest().also {
                it.type = feedbackType
                it.email = etEmail.text.toString()
                it.encodedDescription = Base64.encodeToString(
                    etDescription.text.toString().toByteArray(),
                    Base64.NO_WRAP
                )

                it.encodedImages = encodedImages
            }.run {
                viewModel.submitFeedbackRequest(this)
                // The dialog stays up until the submit result observer dismisses it.
                loadDialog.show()
            }
        } else if (v === tvSuggestion) {
            // All four branches follow one pattern. Tapping the already selected type does
            // nothing. Otherwise feedbackType is set to that type's index, only that toggle is
            // marked selected, and it is drawn white while the other three use the unselected
            // color.
            if (tvSuggestion.isSelected) return
            feedbackType = 0
            tvSuggestion.isSelected = true
            tvAppError.isSelected = false
            tvVip.isSelected = false
            tvOther.isSelected = false
            tvSuggestion.setTextColor(Color.WHITE)
            tvAppError.setTextColor(ContextCompat.getColor(requireContext(), ColorIds.feedback_type_unselected))
            tvVip.setTextColor(ContextCompat.getColor(requireContext(), ColorIds.feedback_type_unselected))
            tvOther.setTextColor(ContextCompat.getColor(requireContext(), ColorIds.feedback_type_unselected))
        } else if (v === tvAppError) {
            if (tvAppError.isSelected) return
            feedbackType = 1
            tvSuggestion.isSelected = false
            tvAppError.isSelected = true
            tvVip.isSelected = false
            tvOther.isSelected = false
            tvSuggestion.setTextColor(ContextCompat.getColor(requireContext(), ColorIds.feedback_type_unselected))
            tvAppError.setTextColor(Color.WHITE)
            tvVip.setTextColor(ContextCompat.getColor(requireContext(), ColorIds.feedback_type_unselected))
            tvOther.setTextColor(ContextCompat.getColor(requireContext(), ColorIds.feedback_type_unselected))
        } else if (v === tvVip) {
            if (tvVip.isSelected) return
            feedbackType = 2
            tvSuggestion.isSelected = false
            tvAppError.isSelected = false
            tvVip.isSelected = true
            tvOther.isSelected = false
            tvSuggestion.setTextColor(ContextCompat.getColor(requireContext(), ColorIds.feedback_type_unselected))
            tvAppError.setTextColor(ContextCompat.getColor(requireContext(), ColorIds.feedback_type_unselected))
            tvVip.setTextColor(Color.WHITE)
            tvOther.setTextColor(ContextCompat.getColor(requireContext(), ColorIds.feedback_type_unselected))
        } else if (v === tvOther) {
            if (tvOther.isSelected) return
            feedbackType = 3
            tvSuggestion.isSelected = false
            tvAppError.isSelected = false
            tvVip.isSelected = false
            tvOther.isSelected = true
            tvSuggestion.setTextColor(ContextCompat.getColor(requireContext(), ColorIds.feedback_type_unselected))
            tvAppError.setTextColor(ContextCompat.getColor(requireContext(), ColorIds.feedback_type_unselected))
            tvVip.setTextColor(ContextCompat.getColor(requireContext(), ColorIds.feedback_type_unselected))
            tvOther.setTextColor(Color.WHITE)
        }
    }

    override fun onDestroyView() {
        // Removes the touch listener added in bindClickListeners, so the activity stops calling
        // into a fragment whose views are gone.
        super.onDestroyView()
        (activity as ContainerActivity).removeTouchListener(this)
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Shows the current length of the description followed by a localized suffix. For example,
        // 12 characters gives "12" plus the suffix. A null value counts as 0.
        tvCount.text =
            (s?.length ?: 0).toString() + AppInitializer.instance.getLocalizedString(30954)
    }

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        // 描述超过 4 行时，阻止父布局拦截滑动，使输入框可以自行滚动
        if (etDescription.lineCount > 4) {
            v?.parent?.requestDisallowInterceptTouchEvent(true)
        }
        // The mask drops the pointer index bits, so multi-touch variants of MOVE and UP match too.
        when (event?.action?.and(MotionEvent.ACTION_MASK)) {
            MotionEvent.ACTION_MOVE -> {
                // While the finger drags, the field cannot take focus, so scrolling through it
                // does not start editing.
                etDescription.isFocusable = false
            }

            MotionEvent.ACTION_UP -> {
                // On release, the field can take focus again and the parent may intercept touches
                // again.
                etDescription.isFocusable = true
                etDescription.isFocusableInTouchMode = true
                v?.parent?.requestDisallowInterceptTouchEvent(false)
            }
        }
        // Returning false lets the EditText still handle the event itself, for scrolling and
        // cursor placement.
        return false
    }

    override fun onImageRemoved(view: View, position: Int) {
        val uris = mAdapter.getUris()
        // Both lists lose the same index, keeping each uri aligned with its Base64 string.
        uris.removeAt(position)
        encodedImages.removeAt(position)
        // For example, removing one of three images leaves 2. The add button becomes visible again
        // and reads "2" followed by the suffix.
        if (uris.size < 3) {
            tvAddPicture.visibility = View.VISIBLE
            tvAddPicture.text = uris.size.toString() + AppInitializer.instance.getLocalizedString(30953)
        }
        mAdapter.notifyItemRemoved(position)
        // Rebinds the rows from the removed position onward, because their positions shifted down
        // by one.
        mAdapter.notifyItemRangeChanged(position, uris.size)
    }

    // 软键盘显示时，先收起键盘并消费该触摸事件
    override fun onTouchIntercept(event: MotionEvent): Boolean {
        // Returning true only when the keyboard is open means the first touch closes the keyboard,
        // and later touches go through normally.
        return if (keyboardShown) {
            val inputMethodManager =
                requireContext().getSystemService(android.content.Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // Using the decor view's window token hides the keyboard no matter which field holds
            // focus.
            inputMethodManager.hideSoftInputFromWindow(
                requireActivity().window.decorView.windowToken,
                0
            )
            true
        } else false
    }

    override fun onKeyboardShown() {
        keyboardShown = true
    }

    override fun onKeyboardHidden() {
        keyboardShown = false
    }

    private fun showImageChooser() {
        // Crop is off, yet cropConfig is still built from the app's packageKey and tagName. The
        // picker allows camera capture and preview, excludes GIFs, and returns through
        // PickerResultListener.
        val configs = AppConfigs.getInstance()
        // 打开图片选择器，结果以请求码 123456 回到 onActivityResult
        PictureSelector.create(this@FeedbackFragment)
            .openGallery(PictureSelectorConfig.ofImage())
            .setTheme(StyleIds.image_picker_theme)
            .enableCrop(false)
            .cropConfig(ImageCompressConfig(true, configs.packageKey, configs.tagName))
            .maxSelectNum(1)
            .minSelectNum(1)
            .compressQuality(0.85f)
            .compress(false)
            .setPreviewEnabled(true)
            .setGifEnabled(false)
            .setCameraEnabled(true)
            .resultListener(PickerResultListener())
            .forResult(123456)
    }
}
