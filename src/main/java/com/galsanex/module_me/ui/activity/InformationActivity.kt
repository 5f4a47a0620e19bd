package com.galsanex.module_me.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.account.UserAccountManager
import app.activity.OrientationLockedActivity
import app.adapter.InformationListAdapter
import app.config4.ConfigApplier
import app.country.Country
import app.entity.InformationEntity
import app.model.Snapshot
import app.storage2.AppInitializer
import base.BaseListAdapter
import com.galsanex.module_me.R
import com.galsanex.module_me.ui.dialog.ChooseGenderDialog
import me.viewmodel.InformationViewModel

/**
 * Profile page: avatar, name, gender and country rows, saved together. The name and the country
 * are picked on ContainerActivity pages (NameFragment, CountryListFragment), which bring the
 * choice back by starting this activity again; the gender is picked in ChooseGenderDialog.
 */
class InformationActivity : OrientationLockedActivity(), BaseListAdapter.OnItemClickListener,
    ChooseGenderDialog.GenderChooseCallback {

    private val viewModel by lazy { ViewModelProvider(this)[InformationViewModel::class.java] }

    /** host = name, port = gender (0 male, 1 female), scheme = country code, as the sign-up page fills them. */
    private val profile = Snapshot()

    /** The adapter picks a row's look by its label, so every row carries an image URL, empty where none. */
    private val rows = mutableListOf<InformationEntity>()
    private lateinit var adapter: InformationListAdapter
    private lateinit var tvSave: TextView
    private var genderDialog: ChooseGenderDialog? = null

    override fun isFullScreen2(): Boolean = false

    override fun onBaseCreate(savedInstanceState: Bundle?) {
        super.onBaseCreate(savedInstanceState)
        setContentView(R.layout.activity_information)
        barColor.applyCurrentState(this)
        val serverData = UserAccountManager.getInstance().getServerData()
        profile.host = serverData?.subtitle
        val avatar = if (serverData == null) "" else ConfigApplier.resolveHost(serverData.host) + serverData.url
        val arrow = viewModel.arrowIcon
        rows.add(InformationEntity(ROW_AVATAR, AppInitializer.getLocalizedString(60353), null, avatar, arrow))
        rows.add(InformationEntity(ROW_NAME, AppInitializer.getLocalizedString(60378), profile.host, "", arrow))
        rows.add(InformationEntity(ROW_GENDER, AppInitializer.getLocalizedString(60352), viewModel.getGenderLabel(profile.port), "", arrow))
        rows.add(InformationEntity(ROW_COUNTRY, AppInitializer.getLocalizedString(60371), null, "", arrow))
        bindViews()
        readChoices(intent)
        // A gender picker rebuilt with the page answers to this page.
        genderDialog = supportFragmentManager.fragments.filterIsInstance<ChooseGenderDialog>().firstOrNull()
        genderDialog?.setChooseCallback(this)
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
        findViewById<TextView>(R.id.tv_title).text = AppInitializer.getLocalizedString(60377)
        findViewById<View>(R.id.iv_back).setOnClickListener { handleBackPressed() }
        val recyclerView = findViewById<RecyclerView>(R.id.rv_information)
        adapter = InformationListAdapter(this, R.layout.item_information, rows)
        adapter.setOnItemClickListener(this)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        tvSave = findViewById(R.id.tv_info_save)
        tvSave.text = AppInitializer.getLocalizedString(60073)
        tvSave.setOnClickListener {
            tvSave.isEnabled = false
            viewModel.requestUserInfoModify(profile.copy())
        }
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
            updateRow(ROW_NAME, name)
        }
        val country = intent.getSerializableExtra(AppInitializer.getLocalizedString(30945)) as? Country
        if (country != null) {
            profile.scheme = country.countryCode
            updateRow(ROW_COUNTRY, country.countryName)
        }
    }

    private fun updateRow(type: Int, text: String?) {
        val index = rows.indexOfFirst { it.type == type }
        rows[index].detailText = text
        adapter.updateItem(index)
    }

    override fun onItemClick(view: View, position: Int) {
        when (rows[position].type) {
            ROW_NAME -> openContainer(30981)
            ROW_COUNTRY -> openContainer(30974) {
                putExtra(AppInitializer.getLocalizedString(30943), 1)
                putExtra(AppInitializer.getLocalizedString(30944), profile.scheme)
            }
            ROW_GENDER -> {
                genderDialog = ChooseGenderDialog(this, adapter.getSelectedIndex() == 0).also {
                    it.setChooseCallback(this)
                    it.show(supportFragmentManager, null)
                }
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
        updateRow(ROW_GENDER, viewModel.getGenderLabel(profile.port))
        genderDialog?.dismiss()
    }

    private companion object {
        const val ROW_AVATAR = 0
        const val ROW_NAME = 1
        const val ROW_GENDER = 2
        const val ROW_COUNTRY = 3
    }
}
