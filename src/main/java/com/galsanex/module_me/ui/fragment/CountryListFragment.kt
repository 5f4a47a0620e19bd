/*
 * Lists countries for the user to pick one. The list is preselected from a code passed in the
 * fragment arguments. On confirm, the chosen country is sent either to InformationActivity or
 * through the login module, depending on the source type argument, and the hosting activity then
 * finishes. CountryRepository holds both the list and the current selection, and the adapter's
 * selected position indexes that same list.
 */
package com.galsanex.module_me.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galsanex.bizlibrary.architecture.BaseExtFragment
import com.galsanex.module_me.ui.activity.InformationActivity
import app.storage2.AppInitializer
import app.country.picker.CountryAdapter
import app.country.picker.CountryRepository
import app.login.LoginController
import module.ModuleManager
import res.LayoutIds
import res.ViewIds

class CountryListFragment:BaseExtFragment() {

    private var recyclerView: RecyclerView?=null
    private var ivBack:ImageView?=null
    private var tvTitle:TextView?=null
    private var tvAction:TextView?=null
    private var selectedCode: String?=null
    /**
     * Stays -1 when the argument is absent; the click handler singles out only the value 1.
     */
    private var sourceType:Int = -1
    override fun getLayoutId(): Int {
        return LayoutIds.fragment_country_list
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireArguments throws IllegalStateException if the fragment was created without
        // arguments. The argument keys are themselves strings looked up by number.
        sourceType = requireArguments().getInt(AppInitializer.getLocalizedString(30943),-1)
        selectedCode = requireArguments().getString(AppInitializer.getLocalizedString(30944))
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflateContentView(inflater, container, savedInstanceState)
        initViews(view)
        return view
    }

    private fun initViews(rootView: View) {
        ivBack = rootView.findViewById(ViewIds.iv_back)
        tvAction = rootView.findViewById(ViewIds.tv_right)
        tvTitle = rootView.findViewById(ViewIds.tv_title)
        tvAction!!.visibility = View.VISIBLE
        tvTitle!!.text = AppInitializer.getLocalizedString(60371)
        tvAction!!.text = AppInitializer.getLocalizedString(60429)
        recyclerView = rootView.findViewById(ViewIds.recycler_view)
        recyclerView?.layoutManager = LinearLayoutManager(requireActivity())
        // A null or empty incoming code is replaced with a fixed fallback code before selection.
        if(selectedCode.isNullOrEmpty()){
            selectedCode = AppInitializer.getLocalizedString(31123)
        }
        // The selection is stored in the repository before the adapter is built from the same
        // country list.
        CountryRepository.selectCountry(selectedCode)
        val countryListAdapter = CountryAdapter(CountryRepository.getCountries())
        recyclerView?.adapter = countryListAdapter
        tvAction?.setOnClickListener {
            val selectPosition = countryListAdapter.getSelectedPosition();
            // selectedPosition indexes getCountries() directly, so it must lie within that list.
            val selectCountry = CountryRepository.getCountries()[selectPosition]
            val intent = Intent()
            // A source type of 1 opens InformationActivity directly. Any other value, including
            // the default -1, builds an explicit-class intent and hands it to
            // LoginController.handleLoginIntent.
            if(sourceType==1){
                val intent = Intent(requireActivity(),InformationActivity::class.java);
                intent.putExtra(
                    AppInitializer.getLocalizedString(30945),
                    selectCountry as java.io.Serializable
                )
                startActivity(intent);
            }else{
                intent.setClassName(
                    requireActivity(),
                    AppInitializer.getLocalizedString(30111)
                )
                intent.putExtra(
                    AppInitializer.getLocalizedString(30945),
                    selectCountry as java.io.Serializable,
                )
                ModuleManager.getInstance().getModule<LoginController>(LoginController::class.java).handleLoginIntent(
                    requireActivity(), intent
                )
            }
            // Runs after either branch, so the picker closes once the next screen or login
            // handling has been started.
            requireActivity().finish()
        }

        ivBack?.setOnClickListener{
            requireActivity().finish()
        }

    }
}
