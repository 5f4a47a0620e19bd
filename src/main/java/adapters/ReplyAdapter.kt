/*
 * Lists image URLs as reply thumbnails, and tapping a row opens ContainerActivity with that row's
 * URL. onBindViewHolder loads the URL into the holder's image view through ImageLoader. It also
 * sets a click listener that builds the intent, putting the URL and a second value under keys
 * taken from AppInitializer's localized strings.
 */
package adapters

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.image.ImageLoader
import app.storage2.AppInitializer
import base.BaseListAdapter
import com.galsanex.module_me.ui.activity.ContainerActivity
import resources.ViewIds
import section.adapter.ItemViewHolder

class ReplyAdapter(context: Context, layoutResId: Int, data: List<String>) : BaseListAdapter<String>(context, layoutResId, data) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder  {
        val itemView = inflate(parent, getLayoutResId())
        return ReplyViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val holder0 = holder as ReplyViewHolder

        // The listener below reads getData()[position] again at click time, so it uses whatever
        // entry sits at that index when the row is tapped.
        ImageLoader.loadUrl(holder0.ivReply, getData()[position])

        holder0.itemView.setOnClickListener(View.OnClickListener {

            // The context must be an Activity, because it is cast to one to start the intent and
            // the cast throws otherwise.
            val intent = Intent(getContext(), ContainerActivity::class.java)
            val content = getData()[position]

            intent.putExtra(AppInitializer.getLocalizedString(30948), content)
            intent.putExtra(
                AppInitializer.getLocalizedString(30969),
                AppInitializer.getLocalizedString(30983)
            )

            (getContext() as Activity).startActivity(intent)
        })


    }

    class ReplyViewHolder : ItemViewHolder {
        val ivReply: ImageView


        constructor(itemView: View) : super(itemView){
            this.ivReply = itemView.findViewById(ViewIds.imageReply)
        }
    }

    init {
        setContext(context)
        setLayoutResId(layoutResId)
        // Unlike FeedbackAdapter, data is set without a null check because this parameter is
        // non-null.
        setData(data)
    }
}
