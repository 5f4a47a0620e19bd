package app.model;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;


import app.network.StringTable;

public class PlanOffer {
    public String sku;
    public String skuId;
    public String productId;
    public String subscribeName;
    public String period;
    public String discountRate;
    public double price;
    public double leftoverAmount;
    public double amount;
    public double fullAmount;
    public int order;
    public int sortOrder;
    public int position;
    public boolean isDefault;

    /** A missing, null or mistyped value is logged and leaves its field as it was. */
    public void fromJson(@NonNull JSONObject json) {
        if (json.has(StringTable.get(87)) && !json.isNull(StringTable.get(87))) {
            try {
                sku = json.getString(StringTable.get(87));
            } catch (JSONException e) {
                StringTable.logger().error(e, "");
            }
        }
        if (json.has(StringTable.get(915)) && !json.isNull(StringTable.get(915))) {
            try {
                skuId = json.getString(StringTable.get(915));
            } catch (JSONException e) {
                StringTable.logger().error(e, "");
            }
        }
        if (json.has(StringTable.get(916)) && !json.isNull(StringTable.get(916))) {
            try {
                productId = json.getString(StringTable.get(916));
            } catch (JSONException e) {
                StringTable.logger().error(e, "");
            }
        }
        if (json.has(StringTable.get(917)) && !json.isNull(StringTable.get(917))) {
            try {
                subscribeName = json.getString(StringTable.get(917));
            } catch (JSONException e) {
                StringTable.logger().error(e, "");
            }
        }
        if (json.has(StringTable.get(918)) && !json.isNull(StringTable.get(918))) {
            try {
                period = json.getString(StringTable.get(918));
            } catch (JSONException e) {
                StringTable.logger().error(e, "");
            }
        }
        if (json.has(StringTable.get(919)) && !json.isNull(StringTable.get(919))) {
            try {
                discountRate = json.getString(StringTable.get(919));
            } catch (JSONException e) {
                StringTable.logger().error(e, "");
            }
        }
        if (json.has(StringTable.get(909)) && !json.isNull(StringTable.get(909))) {
            try {
                price = json.getDouble(StringTable.get(909));
            } catch (JSONException e) {
                StringTable.logger().error(e, "");
            }
        }
        if (json.has(StringTable.get(920)) && !json.isNull(StringTable.get(920))) {
            try {
                leftoverAmount = json.getDouble(StringTable.get(920));
            } catch (JSONException e) {
                StringTable.logger().error(e, "");
            }
        }
        if (json.has(StringTable.get(921)) && !json.isNull(StringTable.get(921))) {
            try {
                amount = json.getDouble(StringTable.get(921));
            } catch (JSONException e) {
                StringTable.logger().error(e, "");
            }
        }
        if (json.has(StringTable.get(922)) && !json.isNull(StringTable.get(922))) {
            try {
                fullAmount = json.getDouble(StringTable.get(922));
            } catch (JSONException e) {
                StringTable.logger().error(e, "");
            }
        }
        if (json.has(StringTable.get(196)) && !json.isNull(StringTable.get(196))) {
            try {
                order = json.getInt(StringTable.get(196));
            } catch (JSONException e) {
                StringTable.logger().error(e, "");
            }
        }
        if (json.has(StringTable.get(923)) && !json.isNull(StringTable.get(923))) {
            try {
                sortOrder = json.getInt(StringTable.get(923));
            } catch (JSONException e) {
                StringTable.logger().error(e, "");
            }
        }
        if (json.has(StringTable.get(443)) && !json.isNull(StringTable.get(443))) {
            try {
                position = json.getInt(StringTable.get(443));
            } catch (JSONException e) {
                StringTable.logger().error(e, "");
            }
        }
        if (json.has(StringTable.get(924)) && !json.isNull(StringTable.get(924))) {
            try {
                isDefault = json.getBoolean(StringTable.get(924));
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

    public String getSku() {
        return sku;
    }

    public String getSkuId() {
        return skuId;
    }

    public String getProductId() {
        return productId;
    }

    public String getSubscribeName() {
        return subscribeName;
    }

    public String getPeriod() {
        return period;
    }

    public String getDiscountRate() {
        return discountRate;
    }

    public double getPrice() {
        return price;
    }

    public double getLeftoverAmount() {
        return leftoverAmount;
    }

    public double getAmount() {
        return amount;
    }

    public double getFullAmount() {
        return fullAmount;
    }

    public int getOrder() {
        return order;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public int getPosition() {
        return position;
    }

    public boolean isDefault() {
        return isDefault;
    }

    /** Writes the fields fromJson reads, under the same keys. */
    @NonNull
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(StringTable.get(87), sku);
            json.put(StringTable.get(915), skuId);
            json.put(StringTable.get(916), productId);
            json.put(StringTable.get(917), subscribeName);
            json.put(StringTable.get(918), period);
            json.put(StringTable.get(919), discountRate);
            json.put(StringTable.get(909), price);
            json.put(StringTable.get(920), leftoverAmount);
            json.put(StringTable.get(921), amount);
            json.put(StringTable.get(922), fullAmount);
            json.put(StringTable.get(196), order);
            json.put(StringTable.get(923), sortOrder);
            json.put(StringTable.get(443), position);
            json.put(StringTable.get(924), isDefault);
        } catch (JSONException e) {
            StringTable.logger().error(e, "");
        }
        return json;
    }

}
