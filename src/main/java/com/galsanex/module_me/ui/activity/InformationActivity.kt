package com.galsanex.module_me.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.activity.OrientationLockedActivity
import app.account.UserAccountManager
import app.country.Country
import app.model.Snapshot
import app.storage2.AppInitializer
import com.galsanex.module_me.R
import com.galsanex.module_me.ui.dialog.ChooseGenderDialog
import me.viewmodel.InformationViewModel

/**
 * Profile page: name, gender and country, saved together. The name and the country are picked on
 * ContainerActivity pages (NameFragment, CountryListFragment), which bring their choice back here
 * by starting this activity again; the gender is picked in ChooseGenderDialog.
 */
class InformationActivity : OrientationLockedActivity(), View.OnClickListener,
    ChooseGenderDialog.GenderChooseCallback {

    private val viewModel by lazy { ViewModelProvider(this)[InformationViewModel::class.java] }

    /** host = name, port = gender (0 male, 1 female), scheme = country code, as the sign-up page fills it. */
    private val profile = Snapshot()

    private lateinit var tvName: TextView
    private lateinit var tvGender: TextView
    private lateinit var tvCountry: TextView
    private lateinit var tvSave: TextView
    private var genderDialog: ChooseGenderDialog? = null

    override fun isFullScreen2(): Boolean = false

    override fun onBaseCreate(savedInstanceState: Bundle?) {
        super.onBaseCreate(savedInstanceState)
        setContentView(R.layout.activity_information)
        barColor.applyTo(this)
        bindViews()
        profile.host = UserAccountManager.getInstance().getServerData()?.subtitle
        tvName.text = profile.host
        readChoices(intent)
        viewModel.updateResult.observe(this) { success ->
            tvSave.isEnabled = true
            if (success) finish()
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
        readChoices(intent)
    }

    private fun bindViews() {
        val lang = AppInitializer
        findViewById<TextView>(R.id.tv_title).text = lang.getLocalizedString(60377)
        findViewById<TextView>(R.id.tv_info_name_label).text = lang.getLocalizedString(60378)
        findViewById<TextView>(R.id.tv_info_gender_label).text = lang.getLocalizedString(60380)
        findViewById<TextView>(R.id.tv_info_country_label).text = lang.getLocalizedString(60371)
        tvName = findViewById(R.id.tv_info_name)
        tvGender = findViewById(R.id.tv_info_gender)
        tvCountry = findViewById(R.id.tv_info_country)
        tvSave = findViewById(R.id.tv_info_save)
        tvSave.text = lang.getLocalizedString(60073)
        tvGender.text = viewModel.getGenderLabel(profile.port)
        findViewById<View>(R.id.iv_back).setOnClickListener { handleBackPressed() }
        findViewById<View>(R.id.cl_info_name).setOnClickListener(this)
        findViewById<View>(R.id.cl_info_gender).setOnClickListener(this)
        findViewById<View>(R.id.cl_info_country).setOnClickListener(this)
        tvSave.setOnClickListener(this)
    }

    /**
     * NameFragment passes the typed name, CountryListFragment the chosen Country; an intent with
     * neither leaves the page as it is.
     */
    private fun readChoices(intent: Intent?) {
        intent ?: return
        val name = intent.getStringExtra(AppInitializer.getLocalizedString(30947))
        if (name != null) {
            profile.host = name
            tvName.text = name
        }
        val country = intent.getSerializableExtra(AppInitializer.getLocalizedString(30945)) as? Country
        if (country != null) {
            profile.scheme = country.countryCode
            tvCountry.text = country.countryName
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.cl_info_name -> openContainer(30981)
            R.id.cl_info_country -> openContainer(30974) {
                putExtra(AppInitializer.getLocalizedString(30943), 1)
                putExtra(AppInitializer.getLocalizedString(30944), profile.scheme)
            }
            R.id.cl_info_gender -> {
                genderDialog = ChooseGenderDialog(this, profile.port == 0).also {
                    it.setChooseCallback(this)
                    it.show(supportFragmentManager, null)
                }
            }
            R.id.tv_info_save -> {
                tvSave.isEnabled = false
                viewModel.requestUserInfoModify(profile.copy())
            }
        }
    }

    private fun openContainer(tag: Int, extras: Intent.() -> Unit = {}) {
        val intent = Intent(this, ContainerActivity::class.java)
        intent.putExtra(AppInitializer.getLocalizedString(30969), AppInitializer.getLocalizedString(tag))
        intent.extras()
        startActivity(intent)
    }

    override fun onGenderChosen(isMale: Boolean) {
        profile.port = if (isMale) 0 else 1
        tvGender.text = viewModel.getGenderLabel(profile.port)
        genderDialog?.dismiss()
    }
}
