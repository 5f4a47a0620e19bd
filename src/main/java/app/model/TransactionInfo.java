/*
 * Parses a transaction from JSON into nine fields, one of them a nested Geometry filled by
 * Geometry.fromJson, with getters for reading them. Each key is fetched from StringTable once per
 * field, and each JSONException is logged and skipped so the remaining keys are still read.
 */
package app.model;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.StringTable;

public class TransactionInfo {

    public String reference;
    public int status;
    public Geometry payer;
    public String kind;
    public int amount;
    public int quantity;
    public long createdAt;
    public String memo;
    public int rating;

    public TransactionInfo() {

    }

    /**
     * Keys are read in an order unlike the field declarations, which has no effect because each
     * key sets its own field. Absent or null keys keep the current value, so createdAt stays 0 on
     * a fresh object when its key is missing.
     */
    public void fromJson(@NonNull JSONObject json) {
        String tagCreated = StringTable.get(3);
        if (json.has(tagCreated) && !json.isNull(tagCreated)) {
            try {
                createdAt = json.getLong(tagCreated);
            } catch (JSONException ex) {
                StringTable.logger().log(ex, "");
            }
        }
        String tagStatus = StringTable.get(240);
        if (json.has(tagStatus) && !json.isNull(tagStatus)) {
            try {
                status = json.getInt(tagStatus);
            } catch (JSONException ex) {
                StringTable.logger().log(ex, "");
            }
        }
        String tagReference = StringTable.get(239);
        if (json.has(tagReference) && !json.isNull(tagReference)) {
            try {
                reference = json.getString(tagReference);
            } catch (JSONException ex) {
                StringTable.logger().log(ex, "");
            }
        }
        String tagPayer = StringTable.get(467);
        if (json.has(tagPayer) && !json.isNull(tagPayer)) {
            // payer is replaced by a new Geometry before getJSONObject runs. When the value is not
            // a JSON object, the field then holds that fresh, unfilled Geometry rather than its
            // previous value or null.
            try {
                payer = new Geometry();
                payer.fromJson(json.getJSONObject(tagPayer));
            } catch (JSONException ex) {
                StringTable.logger().log(ex, "");
            }
        }
        // Key 92 is the same index ItemDetails reads into description.
        String tagMemo = StringTable.get(92);
        if (json.has(tagMemo) && !json.isNull(tagMemo)) {
            try {
                memo = json.getString(tagMemo);
            } catch (JSONException ex) {
                StringTable.logger().log(ex, "");
            }
        }
        String tagQuantity = StringTable.get(468);
        if (json.has(tagQuantity) && !json.isNull(tagQuantity)) {
            try {
                quantity = json.getInt(tagQuantity);
            } catch (JSONException ex) {
                StringTable.logger().log(ex, "");
            }
        }
        String tagAmount = StringTable.get(158);
        if (json.has(tagAmount) && !json.isNull(tagAmount)) {
            try {
                amount = json.getInt(tagAmount);
            } catch (JSONException ex) {
                StringTable.logger().log(ex, "");
            }
        }
        String tagKind = StringTable.get(398);
        if (json.has(tagKind) && !json.isNull(tagKind)) {
            try {
                kind = json.getString(tagKind);
            } catch (JSONException ex) {
                StringTable.logger().log(ex, "");
            }
        }
        // Key 404 matches the index ItemDetails reads into count. rating has no getter, so readers
        // use the public field.
        String tagRating = StringTable.get(404);
        if (json.has(tagRating) && !json.isNull(tagRating)) {
            try {
                rating = json.getInt(tagRating);
            } catch (JSONException ex) {
                StringTable.logger().log(ex, "");
            }
        }
    }

    public String getReference() {
        return reference;
    }

    public int getStatus() {

        return status;

    }

    public Geometry getPayer() {

        return payer;

    }

    public String getKind() {
        return kind;
    }

    public int getAmount() {

        return amount;

    }

    public int getQuantity() {

        return quantity;

    }

    /**
     * createdAt is read with getLong, so values beyond int range are kept whole.
     */
    public long getCreatedAt() {
        return createdAt;
    }

    public String getMemo() {

        return memo;

    }
}
