package com.galsanex.bizlibrary.ui

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * The avatar image; ImageLoader.loadUrlWithRadius rounds the picture it shows.
 */
class PONiceImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs)
