/*
 * Hosts a single fragment chosen by an integer that arrives in the launching Intent. start stores
 * an argument Bundle and the selector as extras under two keys from
 * AppInitializer.getLocalizedString. onBaseCreate reads both back with the same keys, builds the
 * fragment through createFragment, hands it the bundle as arguments and places it into
 * navContainer. The two key ids must stay the same in start and onBaseCreate, or the extras are
 * not found.
 */
package com.galsanex.module_manga.ui

import app.activity.OrientationLockedActivity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.galsanex.module_manga.ui.recomend.v2.Manga4ComicSeriesFragment
import com.galsanex.module_manga.ui.recomend.v2.Manga4MainSAFragment
import app.logger.Logger
import res.LayoutIds
import res.ViewIds
import app.storage2.AppInitializer

class Manga4BlankActivity : OrientationLockedActivity() {

    companion object {
        fun start(whichFragment:Int,viewContext: Context,bundle: Bundle){
            val intent = Intent(viewContext, Manga4BlankActivity::class.java)
            // Key 30119 carries the bundle and 30120 the selector; onBaseCreate reads them with
            // these same ids.
            intent.putExtra(AppInitializer.getLocalizedString(30119),bundle)
            intent.putExtra(AppInitializer.getLocalizedString(30120),whichFragment)
            viewContext.startActivity(intent)
        }
    }


    override fun isFullScreen2(): Boolean = true


    fun bindViews(savedInstanceState: Bundle) {

    }

    override fun onBaseCreate(savedInstanceState: Bundle?) {
        super.onBaseCreate(savedInstanceState)
        setContentView(LayoutIds.manga4_blank_activity)

        getBarColor().applyTo(this)

        // If the selector extra is missing it reads as 0, which createFragment sends to its else
        // branch.
        val whichFragment = intent.getIntExtra(AppInitializer.getLocalizedString(30120),0)
        var bundle = intent.getBundleExtra(AppInitializer.getLocalizedString(30119))

        // A missing bundle is only logged; the fragment is still created and receives null
        // arguments.
        if(bundle == null){
            Logger.logMessage(AppInitializer.getLocalizedString(30900))
        }

        val fragment = createFragment(whichFragment)
        fragment.setArguments(bundle)
        // replace swaps out whatever fragment navContainer already holds rather than stacking a
        // second one.
        supportFragmentManager.beginTransaction()
            .replace(ViewIds.navContainer,fragment).commit()
    }

    fun bindData(savedInstanceState: Bundle) {

    }

    fun createFragment(whichFragment: Int): Fragment {
        // Values 1 to 5 and any unmatched value all give Manga4MainSAFragment; only 6 gives
        // Manga4ComicSeriesFragment.
        val fragment = when(whichFragment){
            1 -> Manga4MainSAFragment()
            2 -> Manga4MainSAFragment()
            3 -> Manga4MainSAFragment()
            4 -> Manga4MainSAFragment()
            5 -> Manga4MainSAFragment()
            6 -> Manga4ComicSeriesFragment()
            else -> Manga4MainSAFragment()
        }
        return fragment
    }
}
