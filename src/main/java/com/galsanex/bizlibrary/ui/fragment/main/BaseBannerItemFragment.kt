/*
 * Holds one banner's title, image URL or fallback image resource, and position, and shows the
 * image in a view whose title text is always hidden. bindData only stores fields and calls
 * onDataBound, so it must run before createContentView for the image to appear, because the image
 * is loaded once, during view creation. The same four fields are written to the Bundle in
 * onSaveInstanceState and read back in onCreate under matching AppInitializer.getLocalizedString
 * keys. Subclasses react through onDataBound and onBannerClick.
 */
package com.galsanex.bizlibrary.ui.fragment.main

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.constants.DialogDefaults
import app.constants.DigitKeys
import app.constants.ViewIds
import app.image.ImageLoader
import app.roam.state.RoamBannerItemState
import app.storage2.AppInitializer
import com.galsanex.bizlibrary.architecture.BaseExtFragment
import com.galsanex.module_me.ui.fragment.inflateContentView as inflateRoot

/**
 * Base class for a banner item fragment.
 */
abstract class BaseBannerItemFragment : BaseExtFragment() {
    private var tvTitle: TextView? = null
    private var ivBanner: ImageView? = null
    /**
     * Zero means the image comes from imageUrl. Any other value is a local resource. bindData sets
     * it to a resource only when the bound item has an empty picUrl.
     */
    private var imageResId = 0
    private var isInitialized = false
    private var title: String = ""
    private var imageUrl: String = ""
    private var index = -1
    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view: View = inflateRoot(inflater, container, savedInstanceState)
        if (!isInitialized) {
            isInitialized = true
        }
        // The views are stored only to load the image and attach the click listener below; nothing
        // else here uses them after creation.
        ivBanner = view.findViewById(ViewIds.c0)
        tvTitle = view.findViewById(ViewIds.v)
        // The title is stored and saved but never shown by this class.
        tvTitle?.setVisibility(View.GONE)
        ivBanner?.let { it ->
            when (imageResId) {
                0 -> ImageLoader.loadUrl(it,imageUrl,false)
                else -> ImageLoader.loadResource(it,imageResId)
            }

        }
        // Each click goes to the onBannerClick hook, which does nothing unless a subclass
        // overrides it.
        ivBanner?.setOnClickListener { onBannerClick() }
        return view
    }

    override fun onFragmentStart() {
        super.onFragmentStart()

    }

    protected open fun onBannerClick() {}
    protected open fun onDataBound(data: RoamBannerItemState) {}
    /**
     * The URL and the resource are set together. For example, an item with picUrl "" gets
     * imageResId = DigitKeys.v and imageUrl "", while a non-empty picUrl resets imageResId to 0.
     */
    fun bindData(index: Int, item: RoamBannerItemState) {
        title = item.bannerId
        imageUrl = item.picUrl
        val img = imageUrl
        this.index = index
        imageResId = if (TextUtils.isEmpty(img)) DigitKeys.v else 0
        // Runs after every field is set, so an override sees the new title, URL, resource and
        // index.
        onDataBound(item)
    }

    override fun getLayoutId(): Int {
        return DialogDefaults.x
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The Bundle is null on first creation, so nothing is restored then.
        savedInstanceState?.let { bundle ->
            val ai = AppInitializer

            // getInt
            val tempImageResId = bundle.getInt(ai.getLocalizedString(30675))
            // getString
            val tempImageUrl =
                bundle.getString(ai.getLocalizedString(30676)) ?: ""
            // getString
            val tempTitle = bundle.getString(ai.getLocalizedString(30677)).toString()
            // getInt
            val tempIndex = bundle.getInt(ai.getLocalizedString(30678))

            // Restore only when a saved image url or resource exists and none has been bound yet
            if ((!TextUtils.isEmpty(tempImageUrl) || tempImageResId != 0) &&
                TextUtils.isEmpty(imageUrl) && imageResId == 0
            ) {
                // 恢复数据
                imageResId = tempImageResId
                imageUrl = tempImageUrl
                title = tempTitle
                index = tempIndex
            }
        }

    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Each key here must match the key read in onCreate: 30675 for the resource, 30676 for the
        // URL, 30677 for the title and 30678 for the index.
        val ai = AppInitializer

        // putInt
        outState.putInt(ai.getLocalizedString(30675), imageResId)
        // putString
        outState.putString(ai.getLocalizedString(30677), title)
        // putString
        outState.putString(ai.getLocalizedString(30676), imageUrl)
        // putInt
        outState.putInt(ai.getLocalizedString(30678), index)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
    }
}
