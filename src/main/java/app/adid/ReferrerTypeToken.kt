package app.adid

import com.galsanex.bizlibrary.userdata.referrers.ReferrerBean
import com.google.gson.reflect.TypeToken as TypeHolder

/**
 * Keeps the Map<String, ReferrerBean> type arguments for Gson in restoreReferrers.
 */
class ReferrerTypeToken : TypeHolder<Map<String, ReferrerBean>>()
