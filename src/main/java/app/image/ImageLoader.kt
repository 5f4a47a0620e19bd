package app.image

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import res.Placeholders
import java.util.concurrent.ExecutionException

object ImageLoader {

    @JvmStatic
    fun getInstance() = this

    fun loadImage(imageView: ImageView, url: String) = loadUrl(imageView, url)

    fun loadImage(imageView: ImageView, url: String, width: Int, height: Int) = loadUrlResized(imageView, url, width, height)

    fun loadUrlDefault(imageView: ImageView, url: String) = loadUrlWithPlaceholder(imageView, url)

    fun loadUrlWithDefault(imageView: ImageView, url: String) = loadUrlWithPlaceholder(imageView, url)

    /** A round picture, as avatars show. */
    fun loadUrlWithRadius(imageView: ImageView, url: String) {
        Glide.with(imageView).load(url).circleCrop().into(imageView)
    }

    fun loadUrl(imageView: ImageView, url: String, useNoIconPlaceHolder: Boolean = true) {
        // Leading and trailing whitespace is dropped so a padded URL still loads; on any exception
        // the URL is used as given.
        val trimmed = try { url.trim() } catch (_: Exception) { url }
        val holder = if (useNoIconPlaceHolder) Placeholders.noIcon else Placeholders.defaultIcon
        Glide.with(imageView).load(trimmed).placeholder(holder).into(imageView)
    }

    fun loadUrlPlain(imageView: ImageView, url: String) {
        val trimmed = try { url.trim() } catch (_: Exception) { url }
        Glide.with(imageView).load(trimmed).into(imageView)
    }

    fun loadUrlWithPlaceholder(imageView: ImageView, url: String, placeholderResId: Int = -1) {
        val trimmed = try { url.trim() } catch (_: Exception) { url }
        // -1 selects the default icon; any other value is used as the placeholder resource id.
        val holder = if (placeholderResId == -1) Placeholders.defaultIcon else placeholderResId
        Glide.with(imageView)
            .load(trimmed)
            .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
            .placeholder(holder)
            .into(imageView)
    }

    fun loadUrlWithFallback(imageView: ImageView, url: String, placeholderResId: Int = -1) {
        val trimmed = try { url.trim() } catch (_: Exception) { url }
        val holder = if (placeholderResId == -1) Placeholders.noIcon else placeholderResId
        Glide.with(imageView)
            .load(trimmed)
            .placeholder(holder)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .skipMemoryCache(true)
            .into(imageView)
    }

    fun loadUrlResized(imageView: ImageView, url: String, width: Int, height: Int) {
        val trimmed = try { url.trim() } catch (_: Exception) { url }
        Glide.with(imageView)
            .load(trimmed)
            .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
            .placeholder(Placeholders.defaultIcon)
            .override(width, height)
            .into(imageView)
    }

    fun loadResource(imageView: ImageView, resId: Int, useNoIconPlaceHolder: Boolean = true) {
        val holder = if (useNoIconPlaceHolder) Placeholders.noIcon else Placeholders.defaultIcon
        Glide.with(imageView).load(resId).placeholder(holder).into(imageView)
    }

    /**
     * Blocks the calling thread until the load ends, so call it off the main thread. Returns null
     * if the load fails or the wait is interrupted.
     */
    fun loadDrawableSync(mContext: Context, url: String?): Drawable? {
        val trimmed = try { url?.trim() } catch (_: Exception) { url }
        var drawable: Drawable? = null
        try {
            drawable = Glide.with(mContext)
                .load(trimmed)
                .submit()
                .get()
        } catch (e: ExecutionException) {
            e.printStackTrace()
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
        return drawable
    }

    fun clear(imageView: ImageView) {
        Glide.with(imageView.context).clear(imageView)
    }
}
