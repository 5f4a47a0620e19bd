/*
 * Maps a tag string to a new instance of one of sixteen fragments and attaches the given Bundle as
 * its arguments. Each branch compares the tag against a localized string looked up by its numeric
 * key at call time, so a tag matches only if it equals the text that lookup returns. Unknown tags
 * yield null, and the bundle is then dropped.
 */
package me.viewmodel

import android.os.Bundle

import androidx.fragment.app.Fragment

import app.storage2.AppInitializer

import com.galsanex.module_me.ui.fragment.AboutUsFragment
import com.galsanex.module_me.ui.fragment.AnswerFragment
import com.galsanex.module_me.ui.fragment.BrowseRecordFragment
import com.galsanex.module_me.ui.fragment.CountryListFragment
import com.galsanex.module_me.ui.fragment.DeleteAccountFragment
import com.galsanex.module_me.ui.fragment.FavorRecordFragment
import com.galsanex.module_me.ui.fragment.FeedbackAndReplyFragment
import com.galsanex.module_me.ui.fragment.InvitationCodeFragment
import com.galsanex.module_me.ui.fragment.LanguageFragment
import com.galsanex.module_me.ui.fragment.NameFragment
import com.galsanex.module_me.ui.fragment.PurchaseRecordFragment
import com.galsanex.module_me.ui.fragment.QuestionAndAnswerFragment
import com.galsanex.module_me.ui.fragment.ReplyPicShowFragment
import com.galsanex.module_me.ui.fragment.ReplyShowFragment
import com.galsanex.module_me.ui.fragment.ReportFragment
import com.galsanex.module_me.ui.fragment.ThanksFeedbackFragment

class MeFragmentFactory {

    /**
     * Example: a tag equal to the text returned for key 30980 yields a LanguageFragment carrying
     * bundle as its arguments; any other text returns null.
     */
    fun createFragment(fragmentTag: String, bundle: Bundle?): Fragment? {

        // The when checks branches top to bottom and takes the first equal string, so if two keys
        // resolve to the same text the earlier fragment wins; each call runs lookups only until a
        // match.
        val fragment = when (fragmentTag) {
            AppInitializer.getLocalizedString(30970) -> {
                 AboutUsFragment()
            }

            AppInitializer.getLocalizedString(30971) -> {
                AnswerFragment()
            }

            AppInitializer.getLocalizedString(30973) -> {
                BrowseRecordFragment()
            }

            AppInitializer.getLocalizedString(30974) -> {
                CountryListFragment()
            }

            AppInitializer.getLocalizedString(30975) -> {
                DeleteAccountFragment()
            }
            AppInitializer.getLocalizedString(30976) -> {
                FavorRecordFragment()
            }
            AppInitializer.getLocalizedString(30977) -> {
                QuestionAndAnswerFragment()
            }
            AppInitializer.getLocalizedString(30978) -> {
                FeedbackAndReplyFragment()
            }
            AppInitializer.getLocalizedString(30979) -> {
                InvitationCodeFragment()
            }
            AppInitializer.getLocalizedString(30980) -> {
                LanguageFragment()
            }
            AppInitializer.getLocalizedString(30981) -> {
                NameFragment()
            }
            AppInitializer.getLocalizedString(30982) -> {
                PurchaseRecordFragment()
            }
            AppInitializer.getLocalizedString(30983) -> {
                ReplyPicShowFragment()
            }
            AppInitializer.getLocalizedString(30984) -> {
                ReplyShowFragment()
            }
            AppInitializer.getLocalizedString(30985) -> {
                ReportFragment()
            }
            AppInitializer.getLocalizedString(30986) -> {
                ThanksFeedbackFragment()
            }
            else -> null
        }
        // 设置Bundle参数
        if (bundle != null && fragment != null) {
            fragment.arguments = bundle
        }
        // A new instance is created on every call; nothing is cached here.
        return fragment
    }
}
