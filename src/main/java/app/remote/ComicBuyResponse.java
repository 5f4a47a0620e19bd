package app.remote;

import app.network.JsonFields;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;


import app.network.StringTable;
import app.network.BaseModel;

public class ComicBuyResponse extends BaseModel {
    public boolean purchased;
    public long diamonds;
    public long points;
    /** A missing, null or mistyped value is logged and leaves its field as it was. */
    public void fromJson(@NonNull JSONObject json) {
        purchased = JsonFields.flag(json, 938, purchased);
        diamonds = JsonFields.number(json, 939, diamonds);
        points = JsonFields.number(json, 940, points);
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

    public boolean isPurchased() {
        return purchased;
    }

    public boolean isValid() {
        return purchased;
    }

    public long getDiamonds() {
        return diamonds;
    }

    public long getPoints() {
        return points;
    }
}
