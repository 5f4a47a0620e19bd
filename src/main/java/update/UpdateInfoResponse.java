package update;

import app.network.JsonFields;

import app.model.AccountRecord;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;


import app.network.StringTable;
import app.network.BaseModel;

public class UpdateInfoResponse extends BaseModel {
    public AccountRecord updateRecord;
    public boolean inAppUpdateAllowed;
    public boolean updateAvailable;
    public boolean updateInProgress;
    /** A missing, null or mistyped value is logged and leaves its field as it was. */
    public void fromJson(@NonNull JSONObject json) {
        updateRecord = JsonFields.object(json, 970, updateRecord, o -> { AccountRecord v = new AccountRecord(); v.fromJson(o); return v; });
        inAppUpdateAllowed = JsonFields.flag(json, 971, inAppUpdateAllowed);
        updateAvailable = JsonFields.flag(json, 972, updateAvailable);
        updateInProgress = JsonFields.flag(json, 973, updateInProgress);
        setParsed(true);
    }

    public void readFromJson(@NonNull JSONObject json) {
        fromJson(json);
    }

    public void parseFrom(@NonNull JSONObject json) {
        fromJson(json);
    }

    public void parseJson(@NonNull JSONObject json) {
        fromJson(json);
    }

    public AccountRecord getUpdateRecord() {
        return updateRecord;
    }

    public boolean isInAppUpdateAllowed() {
        return inAppUpdateAllowed;
    }

    public boolean isUpdateAvailable() {
        return updateAvailable;
    }

    public boolean isUpdateInProgress() {
        return updateInProgress;
    }
}
