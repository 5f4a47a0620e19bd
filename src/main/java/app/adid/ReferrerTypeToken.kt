package app.adid

import com.galsanex.bizlibrary.userdata.referrers.ReferrerBean
import json.TypeHolder

/**
 * Keeps the Map<String, ReferrerBean> type arguments for Gson in restoreReferrers.
 */
class ReferrerTypeToken : TypeHolder<Map<String, ReferrerBean>>()
