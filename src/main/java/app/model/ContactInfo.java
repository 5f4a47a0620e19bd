package app.model;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.StringTable;

/**
 * Five contact strings. fromJson and toJson use the same keys, so toJson output read back through
 * fromJson restores the same non-null values.
 */
public class ContactInfo {
    public String lastName;
    public String firstName;
    public String email;
    public String address;
    public String phone;

    /**
     * Each key is read only when present and not null. A value of the wrong type is logged, and
     * the field keeps its previous value.
     */
    public void fromJson(@NonNull JSONObject json)
    {
        if(json.has(StringTable.getString(367)) && !json.isNull(StringTable.getString(367))) {
            try {
                this.firstName = json.getString(StringTable.getString(367));
            } catch (JSONException e) {
                StringTable.getLogger().logError(e, "");
            }
        }

        if(json.has(StringTable.getString(368)) && !json.isNull(StringTable.getString(368))) {
            try {
                this.lastName = json.getString(StringTable.getString(368));
            } catch (JSONException e) {
                StringTable.getLogger().logError(e, "");
            }
        }


        if(json.has(StringTable.getString(80)) && !json.isNull(StringTable.getString(80))) {
            try {
                this.email = json.getString(StringTable.getString(80));
            } catch (JSONException e) {
                StringTable.getLogger().logError(e, "");
            }
        }

        if(json.has(StringTable.getString(81)) && !json.isNull(StringTable.getString(81))) {
            try {
                this.phone = json.getString(StringTable.getString(81));
            } catch (JSONException e) {
                StringTable.getLogger().logError(e, "");
            }
        }

        if(json.has(StringTable.getString(82)) && !json.isNull(StringTable.getString(82))) {
            try {
                this.address = json.getString(StringTable.getString(82));
            } catch (JSONException e) {
                StringTable.getLogger().logError(e, "");
            }
        }

    }

    @NonNull
    public JSONObject toJson()
    {
        JSONObject result;
        result = new JSONObject();
        // There is no null check here. org.json's put with a null value removes the key instead of
        // writing JSON null, so null fields are missing from the output.
        try {
            result.put(StringTable.getString(367), this.firstName);
        } catch (JSONException e) {
            StringTable.getLogger().logError(e, "");
        }

        try {
            result.put(StringTable.getString(368), this.lastName);
        } catch (JSONException e) {
            StringTable.getLogger().logError(e, "");
        }

        try {
            result.put(StringTable.getString(80), this.email);
        } catch (JSONException e) {
            StringTable.getLogger().logError(e, "");
        }

        try {
            result.put(StringTable.getString(81), this.phone);
        } catch (JSONException e) {
            StringTable.getLogger().logError(e, "");
        }

        try {
            result.put(StringTable.getString(82), this.address);
        } catch (JSONException e) {
            StringTable.getLogger().logError(e, "");
        }

        return result;

    }
    public String getPhone()
    {
        return this.phone;
    }

    public String getAddress() {
        return this.address;
    }

    public String getEmail() {
        return this.email;
    }

    public String getLastName() {
        return this.lastName;
    }

    public String getFirstName() {
        return this.firstName;
    }

    /**
     * The text comes from toJson, so it contains every non-null contact field, including email,
     * phone and address.
     */
    @Override
    public String toString()
    {
        return this.toJson().toString();
    }

}
