package app.game;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;


import app.model.AccountCredentials;
import app.network.JsonFields;
import app.network.StringTable;
import app.network.BaseModel;

public class GameConfigList extends BaseModel {
    private boolean enabled;
    private String name;
    private AccountCredentials credentials;

    /** A missing, null or mistyped value is logged and leaves its field as it was. */
    public void fromJson(@NonNull JSONObject json) {
        enabled = JsonFields.flag(json, 473, enabled);
        name = JsonFields.string(json, 3, name);
        credentials = JsonFields.object(json, 928, credentials, item -> {
            AccountCredentials account = new AccountCredentials();
            account.fromJson(item);
            return account;
        });
        setParsed(true);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isPremium() {
        return enabled;
    }

    public String getName() {
        return name;
    }

    /** The account whose id the entry's address ends with. */
    public AccountCredentials getCredentials() {
        return credentials;
    }

    public AccountCredentials getAccountCredentials() {
        return credentials;
    }

    public AccountCredentials getAccount() {
        return credentials;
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

}
