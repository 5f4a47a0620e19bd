/*
 * Hosts a single fragment chosen by a type string from the launching intent. onBaseCreate reads
 * that type, runs ActivityHelper.setup for one type, inflates the container layout and calls
 * showFragment. showFragment copies type-specific intent extras into a Bundle, asks
 * MeFragmentFactory for the fragment and puts it into the container, tagged with the type. Every
 * touch event is also passed to the registered TouchListeners before normal dispatch. Type names
 * and extra keys all come from AppInitializer.getLocalizedString.
 */
package com.galsanex.module_me.ui.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.MotionEvent
import androidx.fragment.app.FragmentContainerView
import app.activity.OrientationLockedActivity
import app.storage2.AppInitializer
import app.util.ActivityHelper
import com.galsanex.module_me.R
import me.viewmodel.MeFragmentFactory

/**
 * 容器界面用来承载Fragment
 */
class ContainerActivity : OrientationLockedActivity() {
    override fun onSaveState(savedInstanceState: Bundle) {}

    override fun onRestoreState(savedInstanceState: Bundle) {}

    /**
     * Full screen only when the type equals string 30976.
     */
    override fun isFullScreen2(): Boolean {
        return TextUtils.equals(
            fragmentType,
            AppInitializer.getLocalizedString(30976)
        ) || TextUtils.equals(
            fragmentType,
            AppInitializer.getLocalizedString(30976)
        )
    }

    private var fragmentContainer: FragmentContainerView? = null
    /**
     * The intent extra is read once, on first access; a missing extra becomes an empty string.
     */
    private val fragmentTypeLazy: Lazy<String> = lazy {
        intent.getStringExtra(AppInitializer.getLocalizedString(30969)) ?: ""
    }

    override fun onBaseCreate(savedInstanceState: Bundle?) {
        super.onBaseCreate(savedInstanceState)
        // For type 30981, ActivityHelper.setup runs before the content view is set.
        if (TextUtils.equals(
                fragmentType,
                AppInitializer.getLocalizedString(30981)
            )
        ) {
            ActivityHelper.setup(this)
        }
        setContentView(R.layout.activity_container)
        barColor.applyCurrentState(this)
        findContainer()
        showFragment()
    }

    private fun findContainer() {
        fragmentContainer = findViewById(R.id.fragment_container)
    }

    val fragmentType: String
        get() = fragmentTypeLazy.value

    fun showFragment() {
        // An empty type, including one from a missing extra, closes the activity with no fragment.
        if (TextUtils.isEmpty(fragmentType)) {
            finish()
            return
        }

        //设置Fragment
        var bundle: Bundle? = null
        when (fragmentType) {
            AppInitializer.getLocalizedString(30971) -> {
                // Missing int extras default to 0 and a missing question text to an empty string,
                // while the country code and picture URL below can stay null.
                val questionIndex = intent.getIntExtra(AppInitializer.getLocalizedString(30967), 0)
                val questionText = intent.getStringExtra(AppInitializer.getLocalizedString(30968)) ?: ""
                bundle = Bundle()
                bundle.putInt(AppInitializer.getLocalizedString(30967), questionIndex)
                bundle.putString(AppInitializer.getLocalizedString(30968), questionText)
            }
            AppInitializer.getLocalizedString(30974) -> {
                val sourceType = intent.getIntExtra(AppInitializer.getLocalizedString(30943), 0)
                val countryCode = intent.getStringExtra(AppInitializer.getLocalizedString(30944))
                bundle = Bundle()
                bundle.putInt(AppInitializer.getLocalizedString(30943), sourceType)
                bundle.putString(AppInitializer.getLocalizedString(30944), countryCode)
            }
            AppInitializer.getLocalizedString(30983) -> {
                val pictureUrl = intent.getStringExtra(AppInitializer.getLocalizedString(30948))
                bundle = Bundle()
                bundle.putString(AppInitializer.getLocalizedString(30948), pictureUrl)
            }
            AppInitializer.getLocalizedString(30984) -> {
                val replyIndex = intent.getIntExtra(AppInitializer.getLocalizedString(30949), 0)
                bundle = Bundle()
                bundle.putInt(AppInitializer.getLocalizedString(30949), replyIndex)
            }
            AppInitializer.getLocalizedString(30985) -> {
                // toString() on a missing extra yields the text "null", not null.
                val contentId =
                    intent.getStringExtra(AppInitializer.getLocalizedString(30779)).toString()
                val contentType = intent.getIntExtra(AppInitializer.getLocalizedString(30073), 0)
                bundle = Bundle()
                bundle.putString(AppInitializer.getLocalizedString(30779), contentId)
                bundle.putInt(AppInitializer.getLocalizedString(30073), contentType)
            }
        }

        // If the factory has nothing for this type, the activity finishes instead of showing an
        // empty container.
        val fragment =
            MeFragmentFactory().createFragment(fragmentType, bundle) ?: let {
                finish()
                return
            }
        // replace removes any fragment already in the container, and the type string becomes the
        // fragment's tag, so it can be found by type.
        supportFragmentManager.beginTransaction()
            .replace(
                R.id.fragment_container,
                fragment, fragmentType
            )
            .commit()
    }

    /**
     * Listeners run in the order they were added; adding the same one twice makes it run twice,
     * and remove drops one occurrence.
     */
    private val touchListeners = mutableListOf<TouchListener>()

    fun addTouchListener(listener: TouchListener) {
        touchListeners.add(listener)
    }

    fun removeTouchListener(listener: TouchListener) {
        touchListeners.remove(listener)
    }

    public override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Listeners see each event before the views do. Their Boolean results are ignored, so none
        // of them can stop dispatch.
        touchListeners.forEach { it.onTouchIntercept(ev!!) }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * 触摸回调监听
     */
    interface TouchListener {
        fun onTouchIntercept(event: MotionEvent): Boolean
    }

    interface ContainerCallback : TouchListener
}
