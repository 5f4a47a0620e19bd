package app.model;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;


import app.network.StringTable;

public class EpisodeCdnRecord {
    public long price;
    public int currencyType;
    public IconFile currencyIcon;
    public IconFile file;
    public int decimals;
    public long discountAmount;

    /** A missing, null or mistyped value is logged and leaves its field as it was. */
    public void fromJson(@NonNull JSONObject json) {
        if (json.has(StringTable.get(909)) && !json.isNull(StringTable.get(909))) {
            try {
                price = json.getLong(StringTable.get(909));
            } catch (JSONException e) {
                StringTable.logger().error(e, "");
            }
        }
        if (json.has(StringTable.get(910)) && !json.isNull(StringTable.get(910))) {
            try {
                currencyType = json.getInt(StringTable.get(910));
            } catch (JSONException e) {
                StringTable.logger().error(e, "");
            }
        }
        if (json.has(StringTable.get(911)) && !json.isNull(StringTable.get(911))) {
            try {
                IconFile value = new IconFile();
                value.fromJson(json.getJSONObject(StringTable.get(911)));
                currencyIcon = value;
            } catch (JSONException e) {
                StringTable.logger().error(e, "");
            }
        }
        if (json.has(StringTable.get(912)) && !json.isNull(StringTable.get(912))) {
            try {
                IconFile value = new IconFile();
                value.fromJson(json.getJSONObject(StringTable.get(912)));
                file = value;
            } catch (JSONException e) {
                StringTable.logger().error(e, "");
            }
        }
        if (json.has(StringTable.get(913)) && !json.isNull(StringTable.get(913))) {
            try {
                decimals = json.getInt(StringTable.get(913));
            } catch (JSONException e) {
                StringTable.logger().error(e, "");
            }
        }
        if (json.has(StringTable.get(914)) && !json.isNull(StringTable.get(914))) {
            try {
                discountAmount = json.getLong(StringTable.get(914));
            } catch (JSONException e) {
                StringTable.logger().error(e, "");
            }
        }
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

    public long getPrice() {
        return price;
    }

    public int getCurrencyType() {
        return currencyType;
    }

    public IconFile getCurrencyIcon() {
        return currencyIcon;
    }

    public IconFile getFile() {
        return file;
    }

    public IconFile getIcon() {
        return currencyIcon;
    }

    public long getDiamondPrice() {
        return price;
    }

    public int getDecimals() {
        return decimals;
    }

    public long getDiscountAmount() {
        return discountAmount;
    }

}
