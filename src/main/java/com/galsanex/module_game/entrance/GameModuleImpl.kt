package com.galsanex.module_game.entrance

import androidx.fragment.app.Fragment
import app.storage2.AppInitializer
import com.galsanex.services_wallet.xshop.gdiamond.v2dialog.DiamondV2DialogFragment
import game.GameModule

/**
 * The top-up a game asks for is the diamond fragment, laid out for the game's orientation; its
 * entry and exit broadcasts tell the web view when to go on.
 */
class GameModuleImpl : GameModule {
    override fun createFragment(orientation: Int): Fragment = DiamondV2DialogFragment().apply {
        arguments = android.os.Bundle().apply { putInt(AppInitializer.getLocalizedString(30467), orientation) }
    }
}
