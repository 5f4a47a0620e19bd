/*
 * Feeds a RecyclerView with the pages of one book's chapter, each shown as an image with optional
 * cover and mosaic overlays, plus one trailing loading row. setData must run before binding: it
 * replaces the page list, records each page url in urlStates, gives the pages to pageGroups and
 * appends the loading row. For page rows, onBindViewHolder sizes and tags the holder, shows a
 * numbered placeholder and hands off to one of three Glide loaders. When the image arrives, the
 * loader checks the holder's tags and applies the image and overlays only if the holder still
 * shows that page. The shared flags open and tapListener, and the global VIP and book-open state,
 * are read at that moment.
 */
package app.interest.adapter

import android.graphics.Bitmap
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.account.UserAccountManager
import app.bookcache.BookCache
import app.history.RecentItemsTracker
import app.manga.model.MangaChapterPicInfo
import app.res.LayoutIds
import app.res.ViewIds
import app.storage2.AppInitializer
import app.tracking.GameEvents
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory
import com.bumptech.glide.request.transition.Transition
import com.galsanex.module_manga.pcywbutil.ui.FrameTextCoverLayout
import com.galsanex.module_manga.pcywbutil.ui.MosaicFrameView
import com.galsanex.module_manga.pcywbutil.ui.MosaicView
import com.galsanex.module_manga.pcywbutil.ui.TextCoverLayout

/**
 * mangaViewType picks the layout family for every row. With 0 it uses the plain page and loading
 * layouts; with any other value it uses the frame layouts.
 */
public class MangaListAdapter(private var bookId: String, mangaViewType: Int) : RecyclerView.Adapter<MangaListAdapter.PageViewHolder>() {
   /**
    * Passed to the mosaic views so that a tap on a mosaic reaches the caller. It stays null until
    * setTapListener is called.
    */
   private var tapListener: (() -> Unit)? = null
   /**
    * Set on the first bind of the loading row and cleared by setData, so the chapter duration
    * event is logged at most once per data set.
    */
   private var loadingSent: Boolean = false
   /**
    * Time of the last setData call, used as the start time of the logged chapter duration.
    */
   private var lastUpdateTime: Long = 0L
   /**
    * Receives the page list in setData. loadBitmap asks it, through takeNextUnseen, which pages to
    * preload.
    */
   private val pageGroups: RecentItemsTracker<MangaChapterPicInfo> = RecentItemsTracker<MangaChapterPicInfo>()
   /**
    * Decides whether the loaders show the cover overlay once an image is ready. It starts as true.
    */
   private var open: Boolean
   /**
    * Keyed by the full url (host + picUri). setData sets each url to 0, and markVisited sets it to
    * 1 once that page's image has arrived.
    */
   private val urlStates: MutableMap<String, Int>
   private val items: MutableList<MangaChapterPicInfo>
   /**
    * 0 selects the plain layouts in onCreateViewHolder; any other value selects the frame layouts.
    */
   private var viewType: Int = mangaViewType

   init {
      this.open = true
      this.urlStates = LinkedHashMap()
      this.items = ArrayList()
   }

   /**
    * Returns null for any position at or past the end, so callers can treat such a position as an
    * empty row. getItemViewType maps that case to type 0, and onBindViewHolder resets the holder.
    */
   public fun getItem(position: Int): MangaChapterPicInfo? {
      if (position >= this.items.size) {
         return null
      }

      return this.items.get(position)
   }

   /**
    * Loads the page as an animated GIF, skipping the memory cache and keeping the source data in
    * the disk cache. Only success is handled here; if the load fails, the holder keeps the
    * numbered placeholder that onBindViewHolder showed.
    */
   private fun loadGif(holder: MangaListAdapter.PageViewHolder, url: String, mangaChapterPicInfo: MangaChapterPicInfo) {
      val options = RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.DATA)
      Glide.with(holder.itemView.context).asGif().load(url).apply(options).into(object : SimpleTarget<GifDrawable>() {
         override fun onResourceReady(resource: GifDrawable, transition: Transition<in GifDrawable>?) {
            // The callback can arrive after the list has been emptied, for example after setData
            // with no pages. Then nothing is applied.
            if (this@MangaListAdapter.getItemCount() <= 0) {
               return
            }

            // These tags were written in onBindViewHolder. Comparing them with the requested url
            // and the holder's current adapter position drops results for a holder that has since
            // been recycled for another page.
            val position: Int = holder.imageView.getTag(ViewIds.pagePositionTag) as Int
            val taggedUrl: String = holder.imageView.getTag(ViewIds.pageUrlTag) as String
            // Marks the requested url, whose image has arrived, even if the holder was rebound
            // meanwhile.
            this@MangaListAdapter.markVisited(url)
            // Only apply the result if the holder still shows the page it was requested for
            if (position == holder.bindingAdapterPosition && TextUtils.equals(taggedUrl, url)) {
               holder.imageView.setVisibility(View.VISIBLE)
               holder.titleView.setVisibility(View.GONE)
               // The old bitmap is cleared before the new drawable is set, so a recycled holder
               // shows nothing from its previous page.
               holder.imageView.setImageBitmap(null)
               holder.imageView.setImageDrawable(resource)
               // The GIF has to be started explicitly for its frames to play.
               resource.start()
               if (this@MangaListAdapter.open) {
                  holder.updateCover(
                     true,
                     mangaChapterPicInfo.width,
                     mangaChapterPicInfo.height,
                     mangaChapterPicInfo.rawWidth,
                     mangaChapterPicInfo.rawHeight,
                     mangaChapterPicInfo.picId
                  )
               } else {
                  holder.updateCover(
                     false,
                     mangaChapterPicInfo.width,
                     mangaChapterPicInfo.height,
                     mangaChapterPicInfo.rawWidth,
                     mangaChapterPicInfo.rawHeight,
                     mangaChapterPicInfo.picId
                  )
               }

               // The mosaic is shown only when both checks fail. For example, with no valid VIP
               // and the book not open, updateMosaic gets true; if either check is true, it gets
               // false and the mosaic is hidden.
               val vipValid: Boolean = UserAccountManager.getInstance().isVipValid()
               val bookOpen: Boolean = BookCache.getInstance().isBookOpen(this@MangaListAdapter.bookId)
               if (!vipValid && !bookOpen) {
                  holder.updateMosaic(
                     true,
                     mangaChapterPicInfo.width,
                     mangaChapterPicInfo.height,
                     mangaChapterPicInfo.rawWidth,
                     mangaChapterPicInfo.rawHeight,
                     mangaChapterPicInfo.picId,
                     this@MangaListAdapter.tapListener
                  )
               } else {
                  holder.updateMosaic(
                     false,
                     mangaChapterPicInfo.width,
                     mangaChapterPicInfo.height,
                     mangaChapterPicInfo.rawWidth,
                     mangaChapterPicInfo.rawHeight,
                     mangaChapterPicInfo.picId,
                     this@MangaListAdapter.tapListener
                  )
               }
            }
         }
      })
   }

   /**
    * Before loading the current page, preloads into Glide's cache the other pages that pageGroups
    * returns, each at its own width and height. It then loads the current page as a Bitmap. Unlike
    * the other two loaders, this request does not skip the memory cache.
    */
   private fun loadBitmap(holder: MangaListAdapter.PageViewHolder, host: String, url: String, mangaChapterPicInfo: MangaChapterPicInfo) {
      for (pageInfo in this.pageGroups.takeNextUnseen(mangaChapterPicInfo)) {
         if (pageInfo != mangaChapterPicInfo) {
            // Built the same way as the url in onBindViewHolder, so a later load of that page can
            // reuse the cached data.
            val preloadUrl: String = host + pageInfo.picUri
            val crossFade = DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build()
            Glide.with(holder.itemView.context)
               .load(preloadUrl)
               .transition(DrawableTransitionOptions.withCrossFade(crossFade))
               .diskCacheStrategy(DiskCacheStrategy.DATA)
               .preload(pageInfo.width, pageInfo.height)
         }
      }

      // Loads the current page. The callback below follows the same stale-holder check and overlay
      // rules as loadGif, with a static bitmap in place of a started GIF.
      Glide.with(holder.itemView.context).asBitmap().load(url).diskCacheStrategy(DiskCacheStrategy.DATA).into(object : SimpleTarget<Bitmap>() {
         override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            if (this@MangaListAdapter.getItemCount() <= 0) {
               return
            }

            val position: Int = holder.imageView.getTag(ViewIds.pagePositionTag) as Int
            val taggedUrl: String = holder.imageView.getTag(ViewIds.pageUrlTag) as String
            // The url is recorded as arrived before the holder check, so even a result dropped as
            // stale marks its page.
            this@MangaListAdapter.markVisited(url)
            if (position == holder.bindingAdapterPosition && TextUtils.equals(taggedUrl, url)) {
               holder.imageView.setVisibility(View.VISIBLE)
               holder.titleView.setVisibility(View.GONE)
               holder.imageView.setImageBitmap(null)
               holder.imageView.setImageBitmap(resource)
               if (this@MangaListAdapter.open) {
                  holder
                     .updateCover(
                        true,
                        mangaChapterPicInfo.width,
                        mangaChapterPicInfo.height,
                        mangaChapterPicInfo.rawWidth,
                        mangaChapterPicInfo.rawHeight,
                        mangaChapterPicInfo.picId
                     )
               } else {
                  holder
                     .updateCover(
                        false,
                        mangaChapterPicInfo.width,
                        mangaChapterPicInfo.height,
                        mangaChapterPicInfo.rawWidth,
                        mangaChapterPicInfo.rawHeight,
                        mangaChapterPicInfo.picId
                     )
               }

               val vipValid: Boolean = UserAccountManager.getInstance().isVipValid()
               val bookOpen: Boolean = BookCache.getInstance().isBookOpen(this@MangaListAdapter.bookId)
               if (!vipValid && !bookOpen) {
                  holder
                     .updateMosaic(
                        true,
                        mangaChapterPicInfo.width,
                        mangaChapterPicInfo.height,
                        mangaChapterPicInfo.rawWidth,
                        mangaChapterPicInfo.rawHeight,
                        mangaChapterPicInfo.picId,
                        this@MangaListAdapter.tapListener
                     )
               } else {
                  holder
                     .updateMosaic(
                        false,
                        mangaChapterPicInfo.width,
                        mangaChapterPicInfo.height,
                        mangaChapterPicInfo.rawWidth,
                        mangaChapterPicInfo.rawHeight,
                        mangaChapterPicInfo.picId,
                        this@MangaListAdapter.tapListener
                     )
               }
            }
         }
      })
   }

   /**
    * Loads the url as a generic Drawable, skipping the memory cache like loadGif. Whatever type
    * Glide decodes is set on the image view.
    */
   private fun loadDrawable(holder: MangaListAdapter.PageViewHolder, url: String, mangaChapterPicInfo: MangaChapterPicInfo) {
      val options = RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.DATA)
      Glide.with(holder.itemView.context).load(url).apply(options).into(object : SimpleTarget<Drawable>() {
         override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
            if (this@MangaListAdapter.getItemCount() <= 0) {
               return
            }

            val position: Int = holder.imageView.getTag(ViewIds.pagePositionTag) as Int
            val taggedUrl: String = holder.imageView.getTag(ViewIds.pageUrlTag) as String
            this@MangaListAdapter.markVisited(url)
            if (position == holder.bindingAdapterPosition && TextUtils.equals(taggedUrl, url)) {
               holder.imageView.setVisibility(View.VISIBLE)
               holder.titleView.setVisibility(View.GONE)
               holder.imageView.setImageBitmap(null)
               holder.imageView.setImageDrawable(resource)
               // The decoded drawable may be animated. Only Animatable results are started; a
               // still image is shown as it is.
               if (resource is Animatable) {
                  resource.start()
               }

               // The cover and mosaic rules below are the same as in the other two loaders.
               if (this@MangaListAdapter.open) {
                  holder
                     .updateCover(
                        true,
                        mangaChapterPicInfo.width,
                        mangaChapterPicInfo.height,
                        mangaChapterPicInfo.rawWidth,
                        mangaChapterPicInfo.rawHeight,
                        mangaChapterPicInfo.picId
                     )
               } else {
                  holder
                     .updateCover(
                        false,
                        mangaChapterPicInfo.width,
                        mangaChapterPicInfo.height,
                        mangaChapterPicInfo.rawWidth,
                        mangaChapterPicInfo.rawHeight,
                        mangaChapterPicInfo.picId
                     )
               }

               val vipValid: Boolean = UserAccountManager.getInstance().isVipValid()
               val bookOpen: Boolean = BookCache.getInstance().isBookOpen(this@MangaListAdapter.bookId)
               if (!vipValid && !bookOpen) {
                  holder
                     .updateMosaic(
                        true,
                        mangaChapterPicInfo.width,
                        mangaChapterPicInfo.height,
                        mangaChapterPicInfo.rawWidth,
                        mangaChapterPicInfo.rawHeight,
                        mangaChapterPicInfo.picId,
                        this@MangaListAdapter.tapListener
                     )
               } else {
                  holder
                     .updateMosaic(
                        false,
                        mangaChapterPicInfo.width,
                        mangaChapterPicInfo.height,
                        mangaChapterPicInfo.rawWidth,
                        mangaChapterPicInfo.rawHeight,
                        mangaChapterPicInfo.picId,
                        this@MangaListAdapter.tapListener
                     )
               }
            }
         }
      })
   }

   /**
    * A missing item resets the holder. Type 0 items are bound as pages and load their image
    * asynchronously. A type -1 item is the trailing loading row. Items of any other viewType are
    * left unbound.
    */
   public override fun onBindViewHolder(holder: MangaListAdapter.PageViewHolder, position: Int) {
      val item: MangaChapterPicInfo? = this.getItem(position)
      if (item == null) {
         holder.reset()
      } else {
         if (item.viewType == 0) {
            val bookDetail = BookCache.getInstance().getBookDetail(this.bookId)
            // Without a book detail the host is empty, so the url is just picUri.
            val host: String = bookDetail?.host ?: ""

            val url: String = host + item.picUri
            // Without saved book progress, showMargin falls back to false.
            val bookInfo = BookCache.getInstance().getBookProgress(this.bookId)
            val showMargin: Boolean
            if (bookInfo != null) {
               showMargin = bookInfo.showMargin
            } else {
               showMargin = false
            }

            // The image view gets the page's final size before the image loads, so the row keeps
            // its height while the request is pending.
            holder.imageView.getLayoutParams().height = item.height
            holder.imageView.getLayoutParams().width = item.width
            // The loaders compare these two tags with the request they made when their result
            // arrives.
            holder.imageView.setTag(ViewIds.pagePositionTag, position)
            holder.imageView.setTag(ViewIds.pageUrlTag, url)
            // The page number is shown as a placeholder. The image view is made INVISIBLE rather
            // than GONE, so its space is kept until a loader shows the result.
            holder.titleView.setText("$position")
            holder.imageView.setVisibility(View.INVISIBLE)
            holder.titleView.setVisibility(View.VISIBLE)
            // Both overlays are hidden first, so a recycled holder never keeps the previous page's
            // cover or mosaic. The loaders turn them back on if needed.
            holder.updateCover(false, item.width, item.height, item.rawWidth, item.rawHeight, item.picId)
            holder.updateMosaic(false, item.width, item.height, item.rawWidth, item.rawHeight, item.picId, this.tapListener)
            // Only CoverViewHolder reacts to bindMargin. In the other holders it does nothing.
            holder.bindMargin(position, showMargin)
            // The loader is chosen by the url suffix. A url ending with localized string 30463
            // goes to loadGif. Any other url that does not end with string 30464 goes to
            // loadBitmap, which also preloads other pages. A url ending with 30464 goes to
            // loadDrawable.
            if (!TextUtils.isEmpty(url) && url.endsWith(AppInitializer.getLocalizedString(30463))) {
               this.loadGif(holder, url, item)
            } else if (!url.endsWith(AppInitializer.getLocalizedString(30464))) {
               this.loadBitmap(holder, host, url, item)
            } else {
               this.loadDrawable(holder, url, item)
            }
         } else if (item.viewType == -1) {
            // Logs the time from the last setData until now, the first time the loading row is
            // bound after that setData call. The loading text is then formatted from localized
            // string 30885 and the item's picId.
            if (!this.loadingSent) {
               this.loadingSent = true
               GameEvents.logChapterDuration(holder.itemView.context, this.bookId, item.episodeId, this.lastUpdateTime, System.currentTimeMillis())
            }

            (holder as LoadingViewHolder).textView
               .setText(
                  String.format(AppInitializer.getLocalizedString(30885), item.picId)
               )
         }
      }
   }

   /**
    * viewType here comes from getItemViewType, which returns the item's own viewType. A -1 item
    * gets a loading holder; any other value gets a page holder. The adapter's viewType field then
    * chooses the plain or the frame variant of that holder.
    */
   public override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MangaListAdapter.PageViewHolder {
      val holder: MangaListAdapter.PageViewHolder
      if (viewType == -1) {
         if (this.viewType == 0) {
            holder = LoadingViewHolder(
               this.bookId,
               LayoutInflater.from(parent.context).inflate(LayoutIds.itemPageLoading, parent, false)
            )
         } else {
            holder = LoadingViewHolder(
               this.bookId,
               LayoutInflater.from(parent.context).inflate(LayoutIds.itemFramePageLoading, parent, false)
            )
         }
      } else if (this.viewType == 0) {
         holder = CoverViewHolder(
            this.bookId,
            LayoutInflater.from(parent.context).inflate(LayoutIds.itemPage, parent, false)
         )
      } else {
         holder = MangaListAdapter.FrameCoverViewHolder(
            this.bookId,
            LayoutInflater.from(parent.context).inflate(LayoutIds.itemFramePage, parent, false)
         )
      }

      return holder
   }

   public override fun getItemCount(): Int {
      return this.items.size
   }

   /**
    * An out-of-range position gets type 0, which creates a page holder. onBindViewHolder then
    * resets it because getItem returns null.
    */
   public override fun getItemViewType(position: Int): Int {
      val item: MangaChapterPicInfo? = this.getItem(position)
      val type: Int
      if (item != null) {
         type = item.viewType
      } else {
         type = 0
      }

      return type
   }

   /**
    * Only urls that setData recorded are updated. A late result for a url that a later setData has
    * removed adds no entry.
    */
   private fun markVisited(url: String) {
      if (this.urlStates.containsKey(url)) {
         this.urlStates.put(url, 1)
      }
   }

   /**
    * The listener is read when a loader finishes or a row is bound. Mosaic views that already have
    * a click listener keep calling the listener they were given.
    */
   public fun setTapListener(tap: () -> Unit) {
      this.tapListener = tap
   }

   /**
    * Only results that arrive after this call use the new value. Pages already shown keep their
    * cover state until they are bound and loaded again.
    */
   public fun setOpen(isOpen: Boolean) {
      this.open = isOpen
   }

   /**
    * Replaces the whole list and resets the loading-event state. This method does not notify the
    * RecyclerView itself. The urls and pageGroups are set from the pages before the loading row is
    * appended, so the loading row gets no urlStates entry.
    */
   public fun setData(newData: List<MangaChapterPicInfo>) {
      this.urlStates.clear()
      this.items.clear()
      this.items.addAll(newData)
      this.lastUpdateTime = System.currentTimeMillis()
      this.loadingSent = false
      val bookDetail = BookCache.getInstance().getBookDetail(this.bookId)
      val host: String = bookDetail?.host ?: ""

      for (pageInfo in newData) {
         this.urlStates.put(host + pageInfo.picUri, 0)
      }

      this.pageGroups.replaceItems(this.items)
      // With an empty list no loading row is added, so getItemCount stays 0 and the loaders' empty
      // check makes any pending results do nothing.
      if (this.items.size > 0) {
         // Appends one extra item derived from the last page's episodeId. The binding and holder
         // creation code treat items whose viewType is -1 as the loading row.
         val pageInfo = this.items.last()
         this.items
            .add(
               MangaChapterPicInfo(
                  pageInfo.episodeId + AppInitializer.getLocalizedString(30862),
                  pageInfo.episodeId,
                  -1,
                  -1,
                  -1,
                  -1,
                  "",
                  "",
                  "",
                  -1
               )
            )
      }
   }

   public companion object {
      /**
       * A shared DiffCallback instance exposed as a static field for callers.
       */
      @JvmField
      public val diffCallback: DiffCallback = DiffCallback()
   }

   /**
    * Page holder for the plain layout, with a text cover, a mosaic and a margin view above the
    * page.
    */
   public class CoverViewHolder(bookId: String, itemView: View) : PageViewHolder(bookId, itemView) {
      private val coverLayout = itemView.findViewById<TextCoverLayout>(ViewIds.textCover)
      private val mosaicView = itemView.findViewById<MosaicView>(ViewIds.mosaic)
      private val marginView = itemView.findViewById<View>(ViewIds.pageMargin)

      /**
       * The margin shows only when showMargin is true and the row is not the first. For example,
       * position 0 always hides it, and position 3 with showMargin true shows it.
       */
      public override fun bindMargin(position: Int, showMargin: Boolean) {
         super.bindMargin(position, showMargin)
         this.marginView.setVisibility(if (position != 0 && showMargin) View.VISIBLE else View.GONE)
      }

      public override fun reset() {
         super.reset()
         // findViewById can return null if the layout lacks the view, so the image view is checked
         // before it is cleared to transparent.
         val view: ImageView? = this.imageView
         if (view != null) {
            view.setImageResource(android.R.color.transparent)
         }
      }

      /**
       * The parameter named chapterId receives the page's picId from the callers. When visible,
       * the cover is sized to the page and filled with that id's entry from the book's episode
       * groups. If the book has no groups, or none for this id, the cover is hidden.
       */
      public override fun updateCover(
         visible: Boolean, width: Int, height: Int, rawWidth: Int, rawHeight: Int, chapterId: String
      ) {
         super.updateCover(visible, width, height, rawWidth, rawHeight, chapterId)
         if (!visible) {
            this.coverLayout.setVisibility(View.GONE)
         } else {
            this.coverLayout.setVisibility(View.VISIBLE)
            this.coverLayout.getLayoutParams().height = height
            this.coverLayout.getLayoutParams().width = width
            val groups = BookCache.getInstance().getEpisodeGroups(this.bookId)
            if (groups != null && !groups.isEmpty()) {
               val group = groups.get(chapterId)
               if (group != null && !group.isEmpty()) {
                  // Passes the same list that was checked just above.
                  this.coverLayout.setData(width, height, rawWidth, rawHeight, groups.get(chapterId))
               } else {
                  this.coverLayout.setVisibility(View.GONE)
               }
            } else {
               this.coverLayout.setVisibility(View.GONE)
            }
         }
      }

      /**
       * When visible, looks up the mask for id in the book's textPrivacyMaskMap. If the book
       * detail, the map or the entry is missing, visibility is left unchanged. Because
       * onBindViewHolder always calls this with false first, the mosaic then stays hidden.
       */
      public override fun updateMosaic(
         visible: Boolean,
         width: Int,
         height: Int,
         rawWidth: Int,
         rawHeight: Int,
         id: String,
         onMosaicViewTaped: (() -> Unit)?
      ) {
         super.updateMosaic(visible, width, height, rawWidth, rawHeight, id, onMosaicViewTaped)
         if (!visible) {
            this.mosaicView.setVisibility(View.GONE)
         } else {
            val bookDetail = BookCache.getInstance().getBookDetail(this.bookId)
            if (bookDetail != null) {
               val maskMap = bookDetail.textPrivacyMaskMap
               if (maskMap != null) {
                  val maskInfo = maskMap.get(id)
                  if (maskInfo != null) {
                     this.mosaicView.setVisibility(View.VISIBLE)
                     this.mosaicView.setData(width, height, rawWidth, rawHeight, maskInfo.maskData)
                     // The click listener is replaced on every visible update. The lambda calls
                     // the listener passed in this call, which may be null, and then a tap does
                     // nothing.
                     this.mosaicView.setOnMosaicClickListener { onMosaicViewTaped?.invoke() }
                  }
               }
            }
         }
      }
   }

   /**
    * Both checks compare only picUri. Two items with the same picUri but different sizes or
    * viewTypes count as the same, unchanged item.
    */
   public class DiffCallback : DiffUtil.ItemCallback<MangaChapterPicInfo>() {
      public override fun areItemsTheSame(oldItem: MangaChapterPicInfo, newItem: MangaChapterPicInfo): Boolean {
         return TextUtils.equals(oldItem.picUri, newItem.picUri)
      }

      public override fun areContentsTheSame(oldItem: MangaChapterPicInfo, newItem: MangaChapterPicInfo): Boolean {
         return TextUtils.equals(oldItem.picUri, newItem.picUri)
      }
   }

   /**
    * Page holder for the frame layout. Its cover and mosaic rules match CoverViewHolder, using the
    * frame views. It has no margin view, so bindMargin keeps the base no-op.
    */
   public class FrameCoverViewHolder(bookId: String, itemView: View) : PageViewHolder(bookId, itemView) {
      private val coverLayout = itemView.findViewById<FrameTextCoverLayout>(ViewIds.textCover)
      private val mosaicView = itemView.findViewById<MosaicFrameView>(ViewIds.mosaicFrame)

      public override fun reset() {
         super.reset()
         val view: ImageView? = this.imageView
         if (view != null) {
            view.setImageResource(android.R.color.transparent)
         }
      }

      public override fun updateCover(
         visible: Boolean, width: Int, height: Int, rawWidth: Int, rawHeight: Int, chapterId: String
      ) {
         super.updateCover(visible, width, height, rawWidth, rawHeight, chapterId)
         if (!visible) {
            this.coverLayout.setVisibility(View.GONE)
         } else {
            this.coverLayout.setVisibility(View.VISIBLE)
            this.coverLayout.getLayoutParams().height = height
            this.coverLayout.getLayoutParams().width = width
            val groups = BookCache.getInstance().getEpisodeGroups(this.bookId)
            if (groups != null && !groups.isEmpty()) {
               val group = groups.get(chapterId)
               if (group != null && !group.isEmpty()) {
                  this.coverLayout.setData(width, height, rawWidth, rawHeight, groups.get(chapterId))
               } else {
                  this.coverLayout.setVisibility(View.GONE)
               }
            } else {
               this.coverLayout.setVisibility(View.GONE)
            }
         }
      }

      public override fun updateMosaic(
         visible: Boolean,
         width: Int,
         height: Int,
         rawWidth: Int,
         rawHeight: Int,
         id: String,
         onMosaicViewTaped: (() -> Unit)?
      ) {
         super.updateMosaic(visible, width, height, rawWidth, rawHeight, id, onMosaicViewTaped)
         if (!visible) {
            this.mosaicView.setVisibility(View.GONE)
         } else {
            val bookDetail = BookCache.getInstance().getBookDetail(this.bookId)
            if (bookDetail != null) {
               val maskMap = bookDetail.textPrivacyMaskMap
               if (maskMap != null) {
                  val maskInfo = maskMap.get(id)
                  if (maskInfo != null) {
                     this.mosaicView.setVisibility(View.VISIBLE)
                     this.mosaicView.setData(width, height, rawWidth, rawHeight, maskInfo.maskData)
                     this.mosaicView.setOnMosaicClickListener { onMosaicViewTaped?.invoke() }
                  }
               }
            }
         }
      }
   }

   /**
    * Holder for the trailing loading row. onBindViewHolder only sets its text; the page hooks stay
    * no-ops.
    */
   public class LoadingViewHolder(bookId: String, itemView: View) : PageViewHolder(bookId, itemView) {
      public val textView = itemView.findViewById<android.widget.TextView>(ViewIds.loadingText)

      public override fun reset() {
         super.reset()
      }
   }

   /**
    * Base holder. The hooks here do nothing, so each subclass overrides only the overlays its
    * layout has. imageView and titleView are looked up once per holder and are used by
    * onBindViewHolder and the loaders for page rows.
    */
   public open class PageViewHolder(bookId: String, itemView: View) : RecyclerView.ViewHolder(itemView) {
      public val bookId: String
      public val imageView = itemView.findViewById<ImageView>(ViewIds.pageImage)
      public val titleView = itemView.findViewById<android.widget.TextView>(ViewIds.pageTitle)

      init {
         this.bookId = bookId
      }

      public open fun bindMargin(position: Int, showMargin: Boolean) {
      }

      public open fun reset() {
      }

      public open fun updateCover(
         visible: Boolean, width: Int, height: Int, rawWidth: Int, rawHeight: Int, chapterId: String
      ) {
      }

      /**
       * Subclasses call this parameter id. It is the key that they look up in the book's
       * textPrivacyMaskMap.
       */
      public open fun updateMosaic(
         visible: Boolean,
         width: Int,
         height: Int,
         rawWidth: Int,
         rawHeight: Int,
         mangaPrivacyMaskState: String,
         onMosaicViewTaped: (() -> Unit)?
      ) {
      }
   }
}
