/*
 * Carries the generic map type Gson needs to rebuild stored referrers.
 */
package app.adid

import com.galsanex.bizlibrary.userdata.referrers.ReferrerBean
import com.google.gson.reflect.TypeToken

class ReferrerTypeToken : TypeToken<Map<String, ReferrerBean>>()
