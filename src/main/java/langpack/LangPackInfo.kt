package langpack

import app.model.AccountCredentials

/**
 * The language pack the server offers for the device language: its locale code, and in
 * credentials its version (accountName), file name (email) and download tag (accountId).
 */
data class LangPackInfo(val localeCode: String?, val credentials: AccountCredentials?)
