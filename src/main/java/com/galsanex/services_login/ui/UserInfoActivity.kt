package com.galsanex.services_login.ui

import picker.PictureSelector
import picker.PictureSelectorConfig
import engine.PickerResultListener
import compress.ImageCompressConfig
import click.ClickGuard
import app.model.Snapshot
import module.ModuleManager
import app.callback.ActivityCallbacks
import app.country.Country
import app.config3.AppConfigs
import app.account.UserAccountManager
import app.activity.OrientationLockedActivity
import app.image.EditTextWatcher
import app.image.ImageLoader
import app.image.KeyboardVisibilityListener
import app.image.PermissionHelper
import app.util.BitmapUtil
import app.util.DateUtil
import app.storage2.AppInitializer
import app.dialog.SharePopup
import app.login.viewmodel2.SocialLoginViewModel
import app.di.AppComponent
import res.ColorIds
import res.ResourceIds
import res.LayoutIds
import res.StyleIds

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider

import com.galsanex.bizlibrary.ui.PONiceImageView
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.TimePickerView

import java.io.File
import java.util.ArrayList
import java.util.Calendar

/**
 * UserInfoActivity - Collects the user's basic info (name, gender, birthday,
 * country) and allows setting a custom avatar before moving on to the password screen.
 *
 * It implements several callback interfaces:
 * - [SharePopup.ShareCallback] to handle the choices of the avatar bottom popup.
 * - [EditTextWatcher.ContentListener] to enable/disable the "Next" button based
 *   on whether the watched fields are filled.
 * - [KeyboardVisibilityListener.VisibilityCallback] to track keyboard show/hide
 *   state so touches elsewhere dismiss it.
 */
class UserInfoActivity : OrientationLockedActivity(), View.OnClickListener, SharePopup.ShareCallback, EditTextWatcher.ContentListener, KeyboardVisibilityListener.VisibilityCallback {

    // UI views
    private lateinit var nameInput: EditText
    private lateinit var birthdayView: TextView
    private lateinit var countryView: TextView
    private lateinit var avatarView: PONiceImageView
    private lateinit var avatarContainer: ConstraintLayout  // Container for avatar + placeholder icon
    private lateinit var femaleView: TextView
    private lateinit var maleView: TextView
    private lateinit var nextView: TextView
    private lateinit var settingView: TextView              // Header title
    private lateinit var tvSkip: TextView                   // Skip text

    // Picker and popup
    private var datePickerView: TimePickerView? = null  // Birthday wheel picker
    private lateinit var bottomPopupWindow: SharePopup             // Bottom popup for choosing the avatar source

    /**
     * lazy defers the ViewModelProvider call until first use, which is in initViews, after the
     * activity has been created.
     */
    val viewModel: SocialLoginViewModel by lazy { ViewModelProvider(this)[SocialLoginViewModel::class.java] }
    private val userConfig: AppConfigs = AppConfigs.getInstance()

    // Collects the profile data entered on this screen
    private val userProfile: Snapshot = Snapshot()

    // Flow type read from the incoming Intent; 1 = flow that waits for the password screen's result
    private var flowType: Int = 0

    // Keyboard visibility flag; when keyboard is shown and user taps outside, hide keyboard
    private var keyboardVisible = false

    // Country delivered through onNewIntent; null if not yet chosen
    private var selectedCountry: Country? = null

    /**
     * Launcher used for the gallery picker.
     * The result is handled by [onPickAvatarResult].
     */
    private val pickImageLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        onPickAvatarResult(result)
    }

    /**
     * Launcher used for the camera capture.
     * The result is handled by [onCropAvatarResult].
     */
    private val takePhotoLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        onCropAvatarResult(result)
    }

    /**
     * Entry point: read the flow type from the intent, apply the bar color,
     * initialize all view references, and wire listeners.
     */
    override fun onBaseCreate(savedInstanceState: Bundle?) {
        super.onBaseCreate(savedInstanceState)
        setContentView(LayoutIds.activityUserInfo)
        readFlowType(intent)
        barColor.applyTo(this)
        // initViews must run before setupListeners, because setupListeners reads the lateinit
        // views and would throw UninitializedPropertyAccessException if run first. setContentView
        // must come before both so that findViewById finds the views.
        initViews()
        setupListeners()
    }

    /**
     * Sets up all click listeners, the content watcher and the global layout listener
     * for keyboard visibility detection. nameInput, countryView and birthdayView
     * are watched by [EditTextWatcher], which reports to [onContentChecked].
     */
    private fun setupListeners() {
        // Build list of views to watch for content changes
        val fields = ArrayList<TextView>()
        fields.add(nameInput)
        fields.add(countryView)
        fields.add(birthdayView)
        // The watcher reports through onContentChecked, which enables Next only when all three
        // views have content.
        EditTextWatcher.getInstance().watch(this, fields)

        // Register click handlers
        countryView.setOnClickListener(this)
        birthdayView.setOnClickListener(this)
        avatarContainer.setOnClickListener(this)
        femaleView.setOnClickListener(this)
        femaleView.setLongClickable(false)   // Prevent text selection on long press
        maleView.setOnClickListener(this)
        maleView.setLongClickable(false)
        nextView.setOnClickListener(this)
        tvSkip.setOnClickListener(this)

        // Detect keyboard visibility via global layout listener
        val observer = nameInput.viewTreeObserver
        observer.addOnGlobalLayoutListener(KeyboardVisibilityListener(nameInput, this))
    }

    /**
     * Finds and caches all view references and applies the localized texts.
     * Default gender selection is Male (maleView is selected).
     */
    private fun initViews() {
        nameInput = findViewById(ResourceIds.etUserName)
        birthdayView = findViewById(ResourceIds.tvUserBirthday)
        countryView = findViewById(ResourceIds.tvUserCountry)
        avatarView = findViewById(ResourceIds.ivUserAvatar)
        avatarContainer = findViewById(ResourceIds.clUserAvatar)
        femaleView = findViewById(ResourceIds.tvFemale)
        maleView = findViewById(ResourceIds.tvMale)
        nextView = findViewById(ResourceIds.tvNext)
        settingView = findViewById(ResourceIds.tvSetting)
        tvSkip = findViewById(ResourceIds.tvSkip)

        // Force right-to-left text direction on the input fields
        val isRtl = viewModel.isRtl()
        // Text direction is changed only when the layout is right-to-left. Otherwise the views keep
        // their default direction.
        if (isRtl) {
            nameInput.setTextDirection(View.TEXT_DIRECTION_RTL)
            birthdayView.setTextDirection(View.TEXT_DIRECTION_RTL)
            countryView.setTextDirection(View.TEXT_DIRECTION_RTL)
        }

        // Apply localized text
        settingView.text = AppInitializer.getLocalizedString(60122)
        nameInput.hint = AppInitializer.getLocalizedString(60123)
        birthdayView.text = AppInitializer.getLocalizedString(60124)
        countryView.text = AppInitializer.getLocalizedString(60125)
        femaleView.text = AppInitializer.getLocalizedString(60126)
        maleView.text = AppInitializer.getLocalizedString(60127)
        nextView.text = AppInitializer.getLocalizedString(60128)
        tvSkip.text = AppInitializer.getLocalizedString(60148)

        // Default gender: Male
        maleView.isSelected = true
        femaleView.isSelected = false

        // Initialize the bottom popup used for choosing the avatar source
        bottomPopupWindow = SharePopup(this)
        // The popup's first choice calls onFirstSelected (camera) and its second calls
        // onSecondSelected (gallery).
        bottomPopupWindow.setCallback(this)
    }

    /**
     * Read the flow type from the incoming Intent (0 when absent).
     */
    fun readFlowType(intent: Intent?) {
        // The extra key comes from the localized string table. The same lookup (30757) is used
        // when forwarding to PasswordActivity, so both sides must keep using it. A null intent or
        // a missing extra yields 0, the path that does not wait for a result.
        flowType = intent?.getIntExtra(AppInitializer.getLocalizedString(30757), 0) ?: 0
    }

    fun getFlowType(): Int = flowType

    /** Returns true if the flow type is 1, in which case the password screen is started for a result. */
    fun isNewUserFlow(): Boolean = flowType == 1

    /**
     * Generates a 6-character random suffix of lowercase letters.
     * Used for the default name when the user skips.
     */
    fun generateRandomSuffix(): String {
        var result = ""
        for (i in 0 until 6) {
            // Math.random() is in [0, 1), so times 26 plus 97 gives [97, 123), truncated to
            // 97..122, the codes of 'a'..'z'. Example: 0.5 gives 13 + 97 = 110, which is 'n'.
            result += (Math.random() * 26 + 97).toInt().toChar()
        }
        return result
    }

    override fun onSaveState(savedInstanceState: Bundle) {}
    override fun onRestoreState(savedInstanceState: Bundle) {}
    override fun isFullScreen2(): Boolean = false

    override fun onFirstResume() {
        super.onFirstResume()
        viewModel.openPhoneLogin(this)
    }

    /**
     * Dismiss the date picker if one has been created.
     */
    override fun onBasePause() {
        super.onBasePause()
        // Null until the birthday field has been tapped once, hence the safe call.
        datePickerView?.dismiss()
    }

    /**
     * When a new Intent is delivered with a country, store its code in the
     * profile and show the country name and flag drawable.
     */
    override fun onNewIntent(intent: Intent?) {
        // Only a non-null Country changes anything. An intent without it keeps the earlier
        // selection, text and flag.
        selectedCountry = intent?.getSerializableExtra(AppInitializer.getLocalizedString(60129)) as Country?
        selectedCountry?.let {
            // Update the user profile with the country code
            userProfile.scheme = it.countryCode
            // Show the country name in the text field
            countryView.text = it.countryName
            countryView.setTextColor(Color.BLACK)
            // Resize and attach the flag icon to the right side of the text view
            val flag = resources.getDrawable(it.countryFlag)
            // setCompoundDrawables draws the drawable at the bounds it already has, so without
            // setBounds the flag would have zero size and not show. 80x60 is in pixels, not dp.
            flag.setBounds(0, 0, 80, 60)
            countryView.setCompoundDrawables(null, null, flag, null)
        }
        super.onNewIntent(intent)
    }

    /** Callback from KeyboardVisibilityListener when the keyboard shows. */
    override fun onKeyboardShown() {
        keyboardVisible = true
    }

    /** Callback from KeyboardVisibilityListener when the keyboard hides. */
    override fun onKeyboardHidden() {
        keyboardVisible = false
    }

    /**
     * Popup choice that opens the camera capture and delivers
     * the result to [takePhotoLauncher].
     */
    override fun onFirstSelected() {
        val bundle = ImageCompressConfig(true, userConfig.packageKey, userConfig.tagName)
        PictureSelector.create(this).takePhoto(bundle, takePhotoLauncher)
    }

    /**
     * Popup choice that opens the gallery in single-image mode
     * and delivers the result to [pickImageLauncher].
     */
    override fun onSecondSelected() {
        val cfg = ImageCompressConfig(true, userConfig.packageKey, userConfig.tagName)
        // Exactly one image is required: min and max are both 1. Crop and compression use the same
        // ImageCompressConfig values as the camera path.
        PictureSelector.create(this)
            .openGallery(PictureSelectorConfig.ofImage())
            .setTheme(StyleIds.pickerTheme)
            .enableCrop(true)
            .cropConfig(cfg)
            .maxSelectNum(1)        // Only one image allowed
            .minSelectNum(1)
            .compressQuality(0.85f)
            .compress(true)
            .resultListener(PickerResultListener())
            .setPreviewEnabled(true)
            .setGifEnabled(false)
            .setCameraEnabled(true)
            .forResult(pickImageLauncher)
    }

    /**
     * Enables or disables the "Next" button depending on whether all watched fields have content.
     */
    override fun onContentChecked(isAllHasContent: Boolean) {
        // Next stays disabled until the watcher reports that all watched fields have content.
        nextView.isEnabled = isAllHasContent
    }

    /**
     * Touch event handler: if the keyboard is visible, any touch on the activity
     * hides it.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (keyboardVisible) {
            // Activity.onTouchEvent only receives touches that no child view consumed, so taps on
            // buttons or fields do not reach this. The decor view's token lets the keyboard be
            // hidden whichever view has focus.
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(window.decorView.windowToken, 0)
            // Consuming the touch keeps the tap that hides the keyboard from also being handled as
            // a normal touch.
            return true  // Consume the touch
        }
        return super.onTouchEvent(event)
    }

    /**
     * The back key is blocked; a toast is shown instead.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true stops super from handling the back key, so back never leaves this
            // screen. Leaving happens only through Next, Skip, or the result path.
            Toast.makeText(this, AppInitializer.getLocalizedString(60147), Toast.LENGTH_SHORT).show()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // When the password activity started with request code 30000 returns,
        // close this activity and return success to the caller.
        if (requestCode == 30000) {
            // 30000 must match the request code used by both the Next and Skip branches. RESULT_OK
            // is set before finish so the caller receives it, whatever resultCode PasswordActivity
            // returned.
            setResult(RESULT_OK)
            finish()
        }
    }

    /**
     * Handles all click events on the user info screen:
     * - Avatar container: shows the avatar bottom popup (with permission checks)
     * - Country: opens the country picker
     * - Birthday: opens the date picker wheel
     * - Female/Male: toggles gender selection
     * - Next: saves all info and navigates to PasswordActivity
     * - Skip: saves default info and navigates to PasswordActivity
     */
    override fun onClick(v: View?) {
        // Guard against rapid double-tap to prevent duplicate actions
        if (ClickGuard.isRapidClick(v, 1000L)) return

        // Reached only for taps that ClickGuard did not flag within the 1000L window. The guard
        // covers every branch below.
        when (v?.id) {
            // Avatar container: permission check, then show photo selection popup
            ResourceIds.clUserAvatar -> {
                // TIRAMISU is API 33. From that level, media reads use READ_MEDIA_IMAGES and
                // READ_MEDIA_VIDEO, while READ/WRITE_EXTERNAL_STORAGE no longer grant media
                // access. showBottomPopupWindow is passed as the callback to run once permissions
                // are handled.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                    // Android 13+: media permissions split into granular scopes
                    PermissionHelper.requestPermissions(this, ::showBottomPopupWindow,
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_MEDIA_IMAGES,
                        Manifest.permission.READ_MEDIA_VIDEO)
                } else {
                    PermissionHelper.requestPermissions(this, ::showBottomPopupWindow,
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                }
            }

            // Country: delegate to the ActivityCallbacks module to open the country picker
            ResourceIds.tvUserCountry -> {
                // Passes the currently chosen country code, or "" when none has been chosen yet.
                // The chosen country comes back through onNewIntent.
                ModuleManager.getInstance()
                    .getModule(ActivityCallbacks::class.java)
                    .onRegionCheck(this, selectedCountry?.countryCode ?: "", 0)
            }

            // Birthday: create a date picker wheel with year/month/day selectors only
            ResourceIds.tvUserBirthday -> {
                val cal = Calendar.getInstance()
                datePickerView = TimePickerBuilder(this) { date, _ ->
                    // Display the selected date using the localized format
                    val format = AppInitializer.getLocalizedString(30740)
                    birthdayView.text = DateUtil.formatJapan(format, date!!)
                    birthdayView.setTextColor(Color.BLACK)
                }
                    .setDate(cal)
                    .isCyclic(true)
                    .setLayoutRes(LayoutIds.pickerDate) { view ->
                        // Bind the cancel and confirm buttons inside the date picker popup
                        val btnCancel = view.findViewById<TextView>(ResourceIds.tvCancel)
                        val btnConfirm = view.findViewById<TextView>(ResourceIds.tvConfirm)
                        btnCancel.text = AppInitializer.getLocalizedString(60131)
                        btnConfirm.text = AppInitializer.getLocalizedString(60132)
                        btnCancel.setOnClickListener {
                            datePickerView!!.dismiss()
                        }
                        btnConfirm.setOnClickListener {
                            datePickerView!!.returnData()
                            datePickerView!!.dismiss()
                        }
                    }
                    .setType(booleanArrayOf(true, true, true, false, false, false))  // Year, month, day only
                    .setDividerColor(ContextCompat.getColor(this, ColorIds.pickerPrimary))
                    .setItemVisibleCount(5)
                    .setTextXOffset(0, 0, 0, 0, 0, 0)
                    .setLineSpacingMultiplier(2f)
                    .setTextColorCenter(Color.BLACK)
                    .isAlphaGradient(true)
                    .setTextColorOut(ContextCompat.getColor(this, ColorIds.pickerSecondary))
                    .setSubmitColor(ContextCompat.getColor(this, ColorIds.pickerPrimary))
                    .build()
                // datePickerView is assigned before show() is called. The cancel and confirm lambdas
                // read datePickerView when tapped, so they act on this instance. Each birthday tap
                // builds a new picker and replaces the reference.
                datePickerView!!.show()
            }

            // Female: select female
            ResourceIds.tvFemale -> {
                // Next reads only maleView.isSelected, so the two views must stay mutually
                // exclusive. Each branch sets both.
                femaleView.isSelected = true
                maleView.isSelected = false
                femaleView.setTextColor(Color.WHITE)
                maleView.setTextColor(ContextCompat.getColor(this, ColorIds.genderText))
            }

            // Male: select male
            ResourceIds.tvMale -> {
                maleView.isSelected = true
                femaleView.isSelected = false
                femaleView.setTextColor(ContextCompat.getColor(this, ColorIds.genderText))
                maleView.setTextColor(Color.WHITE)
            }

            // Next: validate name is provided, save all profile data, then proceed
            ResourceIds.tvNext -> {
                // isNullOrBlank also rejects whitespace-only names. Returning here leaves the
                // session profile untouched.
                if (nameInput.text.isNullOrBlank()) {
                    // Show error toast if the username field is empty
                    Toast.makeText(this, AppInitializer.getLocalizedString(60130), Toast.LENGTH_SHORT).show()
                    return
                }
                viewModel.openGoogleLogin(this)
                userProfile.host = nameInput.text.toString()
                // 0 for male, 1 for female. Skip always stores 0.
                userProfile.port = if (maleView.isSelected) 0 else 1  // 0 = male, 1 = female
                // Stores the displayed text rather than a date value. Its format follows the
                // pattern from string 30740.
                userProfile.path = birthdayView.text.toString()
                // Store the collected user info in the session
                AppComponent.instance.getSession().userProfile = userProfile
                // Flow type 1: wait for the password screen's result; otherwise move on and close
                if (isNewUserFlow()) {
                    // Flow type 1 keeps this screen open and waits for request 30000. Any other
                    // flow starts PasswordActivity and closes this screen right away.
                    val intent = Intent(this, PasswordActivity::class.java)
                    val key = AppInitializer.getLocalizedString(30757)
                    // Forwards the flow type under the same key readFlowType reads.
                    intent.putExtra(key, getFlowType())
                    startActivityForResult(intent, 30000)
                    return
                }
                val routing = Intent(this, PasswordActivity::class.java)
                startActivity(routing)
                finish()
            }

            // Skip: save a default name with empty gender/birthday, then route to the next screen
            ResourceIds.tvSkip -> {
                viewModel.openFacebookLogin(this)
                // Use the account's name if logged in; otherwise generate a default name with a random suffix.
                if (viewModel.isLoggedIn) {
                    val svr = UserAccountManager.instance.getServerData()
                    // host is null when getServerData returns null.
                    userProfile.host = svr?.subtitle
                } else {
                    // Example result: the localized prefix, a hyphen, then six letters such as
                    // "qkzmab".
                    userProfile.host = AppInitializer.getLocalizedString(30764) + "-" + generateRandomSuffix()
                }
                userProfile.port = 0
                // Skip records an empty birthday, unlike Next, which stores the displayed text.
                userProfile.path = ""
                AppComponent.instance.getSession().userProfile = userProfile
                // Route the user identically to "Next"
                if (isNewUserFlow()) {
                    val intent = Intent(this, PasswordActivity::class.java)
                    val key = AppInitializer.getLocalizedString(30757)
                    intent.putExtra(key, getFlowType())
                    startActivityForResult(intent, 30000)
                    return
                }
                val routing = Intent(this, PasswordActivity::class.java)
                startActivity(routing)
                finish()
            }
        }
    }

    /**
     * Show the bottom popup window anchored to the activity's decor view.
     * The activity window is dimmed to 50% alpha. When the popup is dismissed,
     * [restoreWindowAlpha] restores it to full opacity.
     */
    private fun showBottomPopupWindow() {
        val parent = window.decorView
        bottomPopupWindow.showAt(parent)
        // lp is the window's attributes object. The change only takes effect once it is assigned
        // back to window.attributes. The same lp is handed to restoreWindowAlpha on dismiss.
        val lp = window.attributes
        lp.alpha = 0.5f
        window.attributes = lp
        bottomPopupWindow.setOnDismissListener {
            restoreWindowAlpha(lp)
        }
    }

    /**
     * Called when the bottom popup window is dismissed; restores the window alpha
     * to 1.0 (fully opaque).
     */
    private fun restoreWindowAlpha(lp: android.view.WindowManager.LayoutParams) {
        bottomPopupWindow.dismiss()
        lp.alpha = 1.0f
        window.attributes = lp
    }

    /**
     * Result of the camera capture. If the result code is OK, the image at
     * cacheDir/tagName is shown in the avatar view and decoded into a compressed
     * Bitmap stored in userProfile.fragment.
     */
    private fun onCropAvatarResult(result: ActivityResult) {
        if (result.resultCode == RESULT_OK) {
            // Hide the placeholder views; show the avatar image view
            findViewById<View>(ResourceIds.avatarPlaceholder).visibility = View.GONE
            findViewById<View>(ResourceIds.avatarHint).visibility = View.INVISIBLE
            avatarView.visibility = View.VISIBLE
            // Clears any earlier image before the new one is loaded.
            avatarView.setImageResource(android.R.color.transparent)
            // The camera and gallery results both read the same file, cacheDir/tagName, not the
            // result Intent's data. The tagName here must match the one passed in
            // ImageCompressConfig in onFirstSelected and onSecondSelected.
            val tempFile = File(cacheDir, userConfig.tagName)
            ImageLoader.loadUrlWithRadius(avatarView, tempFile.path)
            // Decode the image file into a Bitmap
            val file = Uri.fromFile(tempFile)
            val originalBitmap = BitmapUtil.decodeRotatedBitmap(this, file)
            // The compressed bitmap becomes the avatar carried in the session profile.
            userProfile.fragment = BitmapUtil.compressBitmap(originalBitmap)
        }
    }

    /**
     * Result of the gallery picker.
     * Mirrors the same logic as [onCropAvatarResult]: hides the placeholder, displays
     * the image in the avatar view, converts it to a compressed
     * Bitmap, and stores it in userProfile.fragment.
     */
    private fun onPickAvatarResult(result: ActivityResult) {
        if (result.resultCode == RESULT_OK) {
            // Hide the placeholder views; show the avatar image view
            findViewById<View>(ResourceIds.avatarPlaceholder).visibility = View.GONE
            findViewById<View>(ResourceIds.avatarHint).visibility = View.INVISIBLE
            avatarView.visibility = View.VISIBLE
            avatarView.setImageResource(android.R.color.transparent)
            // Same file as in onCropAvatarResult. Each new pick reads the same name, so the latest
            // capture or pick is the one shown and stored.
            val tempFile = File(cacheDir, userConfig.tagName)
            ImageLoader.loadUrlWithRadius(avatarView, tempFile.path)
            // Decode and compress
            val file = Uri.fromFile(tempFile)
            val originalBitmap = BitmapUtil.decodeRotatedBitmap(this, file)
            userProfile.fragment = BitmapUtil.compressBitmap(originalBitmap)
        }
    }

    companion object
}
