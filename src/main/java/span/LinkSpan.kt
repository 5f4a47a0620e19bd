package span

import android.content.Context
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat

/** Link-coloured text, e.g. the separators of the catalog's selected-filter line. */
class LinkSpan(context: Context, colorRes: Int) : ForegroundColorSpan(ContextCompat.getColor(context, colorRes))
