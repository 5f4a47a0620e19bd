package itemlist

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import app.model.Article
import com.galsanex.poptoon.R

/** The notices the server sent at start: each one's title and subtitle, then a close button. */
class ItemListDialog(context: Context, private val items: List<Article>) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_item_list)
        val list = findViewById<LinearLayout>(R.id.ll_items)
        val inflater = LayoutInflater.from(context)
        for (item in items) {
            val row = inflater.inflate(R.layout.item_item_list, list, false)
            row.findViewById<TextView>(R.id.tv_item_title).text = item.title
            row.findViewById<TextView>(R.id.tv_item_subtitle).text = item.subtitle
            list.addView(row)
        }
        findViewById<TextView>(R.id.tv_item_close).setOnClickListener { dismiss() }
    }
}
