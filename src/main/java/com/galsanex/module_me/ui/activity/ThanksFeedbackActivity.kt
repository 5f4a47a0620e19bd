/*
 * Shows a fixed thank-you screen after feedback. onBaseCreate runs the helper setup, inflates the
 * layout and applies the bar colour state. It then binds the views and fills them with localized
 * strings, and only after that attaches the listeners. The back icon goes through the back
 * handler, and the confirm text finishes the activity. setupListeners reads the lateinit fields,
 * so it must follow bindViews.
 */
package com.galsanex.module_me.ui.activity

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import app.activity.OrientationLockedActivity
import app.storage2.AppInitializer
import app.util.ActivityHelper
import resources.LayoutIds
import resources.ViewIds

class ThanksFeedbackActivity : OrientationLockedActivity() {

    private lateinit var tvTitle: TextView
    private lateinit var ivBack: ImageView
    private lateinit var tvConfirm: TextView
    private lateinit var tvThanksFeedback: TextView
    private lateinit var tvThanksTips: TextView

    /**
     * Must run after setContentView so the ids resolve inside the inflated layout; every label
     * comes from a fixed localized-string id.
     */
    private fun bindViews() {
        tvTitle = findViewById(ViewIds.titleId)
        ivBack = findViewById(ViewIds.backIconId)
        tvConfirm = findViewById(ViewIds.thanksConfirmId)
        tvThanksFeedback = findViewById(ViewIds.feedbackId)
        tvThanksTips = findViewById(ViewIds.tipsId)

        tvTitle.text = AppInitializer.getLocalizedString(60374)
        tvThanksTips.text = AppInitializer.getLocalizedString(60399)
        tvThanksFeedback.text = AppInitializer.getLocalizedString(60398)
        tvConfirm.text = AppInitializer.getLocalizedString(60073)
    }

    private fun setupListeners() {
        ivBack.setOnClickListener {
            handleBackPressed()
        }
        // Confirm closes the screen directly with finish instead of going through
        // handleBackPressed like the back icon.
        tvConfirm.setOnClickListener {
            finish()
        }
    }

    override fun onBaseCreate(savedInstanceState: Bundle?) {
        super.onBaseCreate(savedInstanceState)
        ActivityHelper.setup(this)
        setContentView(LayoutIds.thanksFeedbackLayout)

        barColor.applyCurrentState(this)

        bindViews()
        setupListeners()
    }

    /**
     * Both state hooks are empty because the screen holds no state of its own; everything is
     * rebuilt from fixed strings on creation.
     */
    override fun onSaveState(savedInstanceState: Bundle) {}

    override fun onRestoreState(savedInstanceState: Bundle) {}

    override fun isFullScreen2(): Boolean = false
}
