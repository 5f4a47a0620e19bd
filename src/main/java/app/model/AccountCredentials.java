/*
 * Holds three strings that are read from and written to a JSON object, each under a key fetched
 * from StringTable by index. fromJson fills a field only when its key is present and not JSON
 * null. toJson writes only the non-null fields, so a toJson result passed back to fromJson
 * restores the same values. Many getters are aliases that return one of the three fields
 * unchanged, and equals and hashCode both compare all three fields.
 */
package app.model;

import androidx.annotation.NonNull;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.StringTable;

public class AccountCredentials {
    public String accountId;
    public String accountName;
    public String email;

    /**
     * A field whose key is missing or null keeps its current value instead of being cleared. If
     * getString cannot read a value, the JSONException is logged and the remaining keys are still
     * read.
     */
    public void fromJson(@NonNull JSONObject json)
    {

        if(json.has(StringTable.getString(80)) && !json.isNull(StringTable.getString(80))) {
            try {
                this.accountId = json.getString(StringTable.getString(80));
            } catch (JSONException e) {
                StringTable.getLogger().logError(e, "");
            }
        }

        if(json.has(StringTable.getString(81)) && !json.isNull(StringTable.getString(81))) {
            try {
                this.accountName = json.getString(StringTable.getString(81));
            } catch (JSONException e) {
                StringTable.getLogger().logError(e, "");
            }
        }

        if(json.has(StringTable.getString(82)) && !json.isNull(StringTable.getString(82))) {
            try {
                this.email = json.getString(StringTable.getString(82));
            } catch (JSONException e) {
                StringTable.getLogger().logError(e, "");
            }
        }
    }

    public String getAccountName() {
        return this.accountName;
    }

    public String getEmail() {
        return this.email;
    }

    /**
     * Returns accountId as is, the same value that getAccountId, getPath, getUrl and getFilePath
     * return.
     */
    public String getToken() {
        return accountId;
    }

    public String getAccountId() {
        return this.accountId;
    }

    /** A picture file: accountId is its path, accountName its name and email its MD5. */
    public String getPath() {
        return accountId;
    }

    public String getUrl() {
        return accountId;
    }

    public String getFilePath() {
        return accountId;
    }

    /**
     * Plain concatenation with no separator: host "files/" and accountId "a.png" give
     * "files/a.png", and a null accountId appends the text "null".
     */
    public String getFileURL(String host) {
        return host + accountId;
    }

    public String getName() {
        return accountName;
    }

    public String getFileName() {
        return accountName;
    }

    public String getMd5() {
        return email;
    }

    public String getFileMd5() {
        return email;
    }

    public String getFileMD5() {
        return email;
    }

    /**
     * Prepends the argument to accountId, so ":" with accountId "42" gives ":42".
     */
    public String prefixWithAccountId(String colon)
    {
        return colon + this.accountId;
    }

    @Override
    public boolean equals(Object o)
    {
        if(this == o)
            return true;


        // Comparing getClass rather than using instanceof means a subclass instance is never equal
        // to a plain AccountCredentials, which keeps equals symmetric.
        if (o == null || this.getClass() != o.getClass())
            return false;


        AccountCredentials other;
        other = (AccountCredentials)o;

        return Objects.equals(accountId, other.accountId) &&
                Objects.equals(accountName, other.accountName) &&
                Objects.equals(email, other.email);

    }

    @NonNull
    public JSONObject toJson()
    {
        JSONObject result;
        result = new JSONObject();

        if(accountId != null) {
            try {
                result.put(StringTable.getString(80), this.accountId);
            } catch (JSONException e) {
                StringTable.getLogger().logError(e, "");
            }
        }

        if(accountName != null) {
            try {
                result.put(StringTable.getString(81), this.accountName);
            } catch (JSONException e) {
                StringTable.getLogger().logError(e, "");
            }
        }

        if(email != null) {
            try {
                result.put(StringTable.getString(82), this.email);
            } catch (JSONException e) {
                StringTable.getLogger().logError(e, "");
            }
        }

        return result;

    }


    /**
     * equals and hashCode depend on accountId, so changing it on an object already stored as a
     * HashMap key or HashSet element makes that object unfindable there.
     */
    public void setAccountId(String accountId)
    {
        this.accountId = accountId;
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(accountId, accountName, email);
    }
}
