/*
 * A dialog fragment for choosing between two options through two tappable layouts, each with a
 * radio button, plus a confirm text. onCreateView inflates the layout, looks up the views, sets
 * localized labels and shows the current choice through updateSelection. It then sends clicks on
 * both layouts and on confirm to onClick. A layout tap updates isMale and the visuals, and confirm
 * hands isMale to the registered callback. The choice survives recreation through
 * onSaveInstanceState and onCreate under one bundle key.
 */
package com.galsanex.module_me.ui.dialog

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import app.storage2.AppInitializer
import com.galsanex.module_me.ui.dialog.layout.CustomInterceptionLayout
import resources.ColorIds
import resources.ImagePickerDefaults
import resources.LayoutIds
import resources.ViewIds

/**
 * activity supplies the colors; isMale holds the current choice, which changes on taps and is
 * reported on confirm. The defaults give the constructor the framework uses to rebuild the dialog,
 * which then takes its activity and its saved choice.
 */
class ChooseGenderDialog(
    private var activity: Activity? = null,
    private var isMale: Boolean = true
) : DialogFragment(), View.OnClickListener {

    /**
     * Receives the choice only when confirm is tapped, not on each layout tap.
     */
    interface GenderChooseCallback {
        fun onGenderChosen(isMale: Boolean)
    }

    private var maleLayout: CustomInterceptionLayout? = null
    private var femaleLayout: CustomInterceptionLayout? = null
    private var maleText: TextView? = null
    private var femaleText: TextView? = null
    private var maleRadio: RadioButton? = null
    private var femaleRadio: RadioButton? = null
    private var confirmText: TextView? = null
    private lateinit var tvChooseGender: TextView
    private var chooseCallback: GenderChooseCallback? = null

    /**
     * The callback is not written to the bundle, so after the dialog is rebuilt it stays null
     * until this is called again; confirm dereferences it with !!.
     */
    fun setChooseCallback(chooseCallback: GenderChooseCallback) {
        this.chooseCallback = chooseCallback
    }

    /**
     * Needs onCreateView to have run and activity to be set, since every view and the colour
     * context are read with !!. For example, updateSelection(false) selects the female layout,
     * checks the female radio, unchecks the male radio, and colours the male text unselected and
     * the female text with femaleSelected.
     */
    fun updateSelection(isMale: Boolean) {
        this.maleLayout!!.isSelected = isMale
        this.femaleLayout!!.isSelected = !isMale
        this.maleRadio!!.isChecked = isMale

        // Both branches set the female radio to !isMale; only the text colours differ between
        // them.
        if (isMale) {
            femaleRadio!!.isChecked = !isMale
            maleText!!.setTextColor(
                ContextCompat.getColor(
                    activity!!, ColorIds.maleSelected
                )
            )
            femaleText!!.setTextColor(
                ContextCompat.getColor(
                    activity!!,
                    ColorIds.unselected
                )
            )
        } else {
            femaleRadio!!.isChecked = !isMale
            maleText!!.setTextColor(
                ContextCompat.getColor(
                    activity!!,
                    ColorIds.unselected
                )
            )
            femaleText!!.setTextColor(
                ContextCompat.getColor(
                    activity!!,
                    ColorIds.femaleSelected
                )
            )
        }
    }

    override fun getTheme(): Int {
        return ImagePickerDefaults.dialogTheme
    }

    override fun onClick(v: View?) {
        // A click on any other view, or a null view, falls through with no effect.
        when(v?.id) {
            ViewIds.maleLayoutId -> {
                isMale = true
                updateSelection(true)
            }
            ViewIds.femaleLayoutId -> {
                isMale = false
                updateSelection(false)
            }
            ViewIds.chooseConfirmId -> {
                // onGenderChosen returns Unit, so this return only ends onClick; the dialog is not
                // dismissed here.
                return chooseCallback!!.onGenderChosen(isMale)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only a rebuilt dialog, which has a non-null bundle, takes its activity from the host and
        // its choice from the bundle. A fresh dialog keeps its constructor values. If the key is
        // absent, getBoolean falls back to the current isMale.
        if (savedInstanceState != null) {
            activity = requireActivity()
            isMale = savedInstanceState.getBoolean(KEY_IS_MALE, isMale)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(KEY_IS_MALE, isMale)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(LayoutIds.chooseGenderLayout, container, false)
        this.maleLayout = CustomInterceptionLayout(activity!!)
        femaleLayout = CustomInterceptionLayout(activity!!)
        maleLayout!!.setIsInterception(true)
        femaleLayout!!.setIsInterception(true)
        maleLayout = view.findViewById(ViewIds.maleLayoutId)
        femaleLayout = view.findViewById(ViewIds.femaleLayoutId)
        maleText = view.findViewById(ViewIds.maleTextId)
        femaleText = view.findViewById(ViewIds.femaleTextId)
        maleRadio = view.findViewById(ViewIds.maleRadioId)
        femaleRadio = view.findViewById(ViewIds.femaleRadioId)
        confirmText = view.findViewById(ViewIds.chooseConfirmId)
        tvChooseGender = view.findViewById(ViewIds.chooseTitleId)

        tvChooseGender.setText(AppInitializer.getLocalizedString(60380))
        maleText!!.setText(AppInitializer.getLocalizedString(60355))
        femaleText!!.setText(AppInitializer.getLocalizedString(60354))
        confirmText!!.setText(AppInitializer.getLocalizedString(60073))

        // Shows the constructor or restored choice before the click listeners are attached.
        updateSelection(isMale)
        maleLayout!!.setOnClickListener(this)
        femaleLayout!!.setOnClickListener(this)
        confirmText!!.setOnClickListener(this)

        return view
    }

    private companion object {
        /**
         * The bundle key for the choice, written in onSaveInstanceState and read in onCreate.
         */
        const val KEY_IS_MALE = "isMale"
    }
}
