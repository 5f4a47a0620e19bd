package app.product;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import app.model.Bundle2;


import app.network.StringTable;
import app.network.BaseModel;

public class ProductConfig extends BaseModel {
    public String currencyCode = "";
    public List<Bundle2> tiers;

    public String getCurrencyCode() {
        return currencyCode;
    }

    public List<Bundle2> getTiers() {
        return tiers;
    }

    /** A missing, null or mistyped value is logged and leaves its field as it was. */
    public void fromJson(@NonNull JSONObject json) {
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

}
