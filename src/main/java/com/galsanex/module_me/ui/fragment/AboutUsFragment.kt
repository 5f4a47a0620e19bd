/*
 * Shows an about screen with the app name, the version, localized labels, a contact list and two
 * rows that open web pages. createContentView inflates the layout. bindViews then fills the views
 * and builds the contact adapter. setupClickListeners runs after that, because it attaches
 * handlers to rows that bindViews assigns. Both row handlers build an ACTION_VIEW intent from one
 * host, resolved once from the app config, and append the product's subtitle or summary to it. The
 * back arrow finishes the hosting activity instead of popping the fragment.
 */
package com.galsanex.module_me.ui.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.ContactListAdapter
import app.config3.AppConfigs
import app.config4.ConfigApplier
import app.image.ImageLoader
import app.model.ProductDetails
import app.storage2.AppInitializer
import com.galsanex.bizlibrary.architecture.BaseExtFragment
import me.viewmodel.ContactViewModel
import resources.DrawViewModel
import resources.LayoutIds
import resources.ViewIds

class AboutUsFragment : BaseExtFragment() {

    private lateinit var ivBack: ImageView
    private lateinit var tvTitle: TextView
    private lateinit var tvAppName: TextView
    private lateinit var tvAppVersion: TextView
    private lateinit var tvServiceAgreement: TextView
    private lateinit var tvPrivacyPolicy: TextView
    private lateinit var tvContact: TextView
    private lateinit var clServiceAgreement: ConstraintLayout
    private lateinit var clPrivacyPolicy: ConstraintLayout
    private lateinit var rvContact: RecyclerView
    private lateinit var mAdapter: ContactListAdapter
    private lateinit var ivSAArrow: ImageView
    private lateinit var ivPPArrow: ImageView
    /**
     * The model is scoped to the activity, so other fragments of that activity that ask for
     * ContactViewModel this way share it. Being lazy, it is first created in bindViews when
     * loadContacts is called.
     */
    private val viewModel: ContactViewModel by lazy {
        ViewModelProvider(requireActivity())[ContactViewModel::class.java]
    }

    override fun getLayoutId(): Int = LayoutIds.fragmentAboutUs

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The order matters: setupClickListeners sets listeners on clServiceAgreement and
        // clPrivacyPolicy, which would still be uninitialized lateinit fields if bindViews had not
        // run first.
        return inflateContent(inflater, container, savedInstanceState).apply {
            bindViews(this)
            setupClickListeners()
        }
    }
    private fun bindViews(rootView: View) {
        ivBack = rootView.findViewById(ViewIds.ivBack)
        tvTitle = rootView.findViewById(ViewIds.tvTitle)
        tvAppName = rootView.findViewById(ViewIds.tvAppName)
        tvAppVersion = rootView.findViewById(ViewIds.tvAppVersion)
        tvServiceAgreement = rootView.findViewById(ViewIds.tvServiceAgreement)
        tvPrivacyPolicy = rootView.findViewById(ViewIds.tvPrivacyPolicy)
        tvContact = rootView.findViewById(ViewIds.tvContact)
        clServiceAgreement = rootView.findViewById(ViewIds.clServiceAgreement)
        clPrivacyPolicy = rootView.findViewById(ViewIds.clPrivacyPolicy)
        rvContact = rootView.findViewById(ViewIds.rvContact)
        ivSAArrow = rootView.findViewById(ViewIds.ivSAArrow)
        ivPPArrow = rootView.findViewById(ViewIds.ivPPArrow)
        // The arrow drawable depends on layout direction: with RTL both rows get icArrowReady,
        // otherwise both get icArrow.
        val isRtl = AppConfigs.getInstance().isRtl
        if (isRtl) {
            ImageLoader.loadResource(ivSAArrow, DrawViewModel.icArrowReady)
            ImageLoader.loadResource(ivPPArrow, DrawViewModel.icArrowReady)
        }else {
            ImageLoader.loadResource(ivSAArrow, DrawViewModel.icArrow)
            ImageLoader.loadResource(ivPPArrow, DrawViewModel.icArrow)
        }
        ivBack.setOnClickListener {
            closeActivity(this, it)
        }
        // Every label comes from AppInitializer.getLocalizedString, looked up by a numeric id.
        tvTitle.text = AppInitializer.getLocalizedString(60358)
        tvAppName.text = AppInitializer.getLocalizedString(30939)
        tvServiceAgreement.text = AppInitializer.getLocalizedString(60359)
        tvPrivacyPolicy.text = AppInitializer.getLocalizedString(60360)
        tvContact.text = AppInitializer.getLocalizedString(60361)
        // The version text is the localized prefix followed directly by versionName, with no
        // separator added.
        tvAppVersion.text= AppInitializer.getLocalizedString(30441) + AppConfigs.getInstance().versionName
        // loadContacts is called once per view creation, and its result goes straight into the
        // adapter constructor.
        mAdapter = ContactListAdapter(requireActivity(), LayoutIds.itemContact,viewModel.loadContacts())
        rvContact.layoutManager = LinearLayoutManager(requireContext())
        rvContact.adapter = mAdapter
    }
    /**
     * Finishing the activity also removes every fragment it hosts.
     */
    private fun closeActivity(fragment: AboutUsFragment, view: View) {
        fragment.requireActivity().finish()
    }
    private fun setupClickListeners() {
        // The config is read once, when the listeners are attached. Both handlers capture this
        // config reference and the baseUrl string computed here.
        val config = AppConfigs.getInstance().config!!
        val baseUrl = ConfigApplier.resolveHost(config.host)
        clServiceAgreement.setOnClickListener {
            openServiceAgreement(baseUrl, config, this, it)
        }
        clPrivacyPolicy.setOnClickListener {
            openPrivacyPolicy(baseUrl, config, this, it)
        }
    }
    private fun openServiceAgreement(
        baseUrl: String,
        config: ProductDetails,
        aboutUsFragment: AboutUsFragment,
        it: View?
    ) {
        val intent = Intent()
        intent.action = Intent.ACTION_VIEW
        // The URL is plain concatenation. A baseUrl of "A/" with a subtitle of "b" gives "A/b". No
        // separator is added, so any slash has to come from one of the two values.
        val url = Uri.parse(baseUrl + config.subtitle)
        intent.data = url
        // The system picks the activity that handles ACTION_VIEW for this URI.
        aboutUsFragment.startActivity(intent)
    }
    private fun openPrivacyPolicy(
        baseUrl: String,
        config: ProductDetails,
        aboutUsFragment: AboutUsFragment,
        it: View?
    ) {
        val intent = Intent()
        intent.action = Intent.ACTION_VIEW
        // This works the same as openServiceAgreement, except that the path comes from
        // config.summary.
        val url = Uri.parse(baseUrl + config.summary)
        intent.data = url
        aboutUsFragment.startActivity(intent)
    }
}
