/*
 * Converts five string fields between a JSON object and this class, each under a key fetched from
 * StringTable by index. fromJson sets only the fields whose key is present and not JSON null, and
 * toJson writes all five in one pass. toString serializes the toJson result, so its text reflects
 * the fields at the moment of the call.
 */
package app.model;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.StringTable;

/**
 * A language file entry: the language's name and code and the file's path, MD5 and name.
 * fromJson and toJson use the same keys, so toJson output read back through fromJson restores
 * the same non-null values.
 */
public class LangFileInfo {
    public String languageCode;
    public String languageName;
    public String filePath;
    public String fileName;
    public String fileMd5;

    /**
     * A key whose value getString cannot read is logged and skipped while the remaining keys are
     * still read, and fields with no key keep their prior values.
     */
    public void fromJson(@NonNull JSONObject json)
    {
        if(json.has(StringTable.getString(367)) && !json.isNull(StringTable.getString(367))) {
            try {
                this.languageName = json.getString(StringTable.getString(367));
            } catch (JSONException e) {
                StringTable.getLogger().logError(e, "");
            }
        }

        if(json.has(StringTable.getString(368)) && !json.isNull(StringTable.getString(368))) {
            try {
                this.languageCode = json.getString(StringTable.getString(368));
            } catch (JSONException e) {
                StringTable.getLogger().logError(e, "");
            }
        }


        // StringTable entries 80, 81 and 82 are also the keys AccountCredentials uses for
        // accountId, accountName and email, so changing those entries affects both classes.
        if(json.has(StringTable.getString(80)) && !json.isNull(StringTable.getString(80))) {
            try {
                this.filePath = json.getString(StringTable.getString(80));
            } catch (JSONException e) {
                StringTable.getLogger().logError(e, "");
            }
        }

        if(json.has(StringTable.getString(81)) && !json.isNull(StringTable.getString(81))) {
            try {
                this.fileMd5 = json.getString(StringTable.getString(81));
            } catch (JSONException e) {
                StringTable.getLogger().logError(e, "");
            }
        }

        if(json.has(StringTable.getString(82)) && !json.isNull(StringTable.getString(82))) {
            try {
                this.fileName = json.getString(StringTable.getString(82));
            } catch (JSONException e) {
                StringTable.getLogger().logError(e, "");
            }
        }

    }

    /**
     * Builds a new JSONObject on each call, so the caller may change the result without affecting
     * this entry.
     */
    @NonNull
    public JSONObject toJson()
    {
        JSONObject result;
        result = new JSONObject();
        // No null check precedes put, because org.json removes the key when the value is null. A
        // null field is therefore absent from the result rather than written as JSON null.
        try {
            result.put(StringTable.getString(367), this.languageName);
        } catch (JSONException e) {
            StringTable.getLogger().logError(e, "");
        }

        try {
            result.put(StringTable.getString(368), this.languageCode);
        } catch (JSONException e) {
            StringTable.getLogger().logError(e, "");
        }

        try {
            result.put(StringTable.getString(80), this.filePath);
        } catch (JSONException e) {
            StringTable.getLogger().logError(e, "");
        }

        try {
            result.put(StringTable.getString(81), this.fileMd5);
        } catch (JSONException e) {
            StringTable.getLogger().logError(e, "");
        }

        try {
            result.put(StringTable.getString(82), this.fileName);
        } catch (JSONException e) {
            StringTable.getLogger().logError(e, "");
        }

        return result;

    }
    public String getFileMd5()
    {
        return this.fileMd5;
    }

    public String getFileName() {
        return this.fileName;
    }

    public String getFilePath() {
        return this.filePath;
    }

    public String getLanguageCode() {
        return this.languageCode;
    }

    public String getLanguageName() {
        return this.languageName;
    }

    /**
     * The text comes from toJson, so it contains every non-null field, including filePath,
     * fileMd5 and fileName.
     */
    @Override
    public String toString()
    {
        return this.toJson().toString();
    }

}
