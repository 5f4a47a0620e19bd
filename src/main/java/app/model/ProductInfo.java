/*
 * Parses a product description from a JSON object into public fields, including a Geometry under
 * index 88 and a nested Promotion under index 90. There is no toJson, so values come in only
 * through readFromJson and leave through the getters or the public fields. Promotion parses its
 * own two keys and defines equals and hashCode over both of them.
 */
package app.model;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.StringTable;

public class ProductInfo {

    public String
            sku,
            color,
            brand,
            description;

    public int
            code,
            quantity;

    public Geometry dimensions;

    public static class Promotion {
        public String tier;
        public int level;

        /**
         * Follows the same rule as the outer reader: an absent or null key keeps its previous
         * value, and a bad value is logged without stopping the other key.
         */
        public void readFromJson(@NonNull JSONObject object) {
            if (object.has(StringTable.get(218)) && !object.isNull(StringTable.get(218)))
                try {
                    this.level = object.getInt(StringTable.get(218));
                } catch (JSONException ex) {
                    StringTable.logger().error(ex, "");
                }
            if (object.has(StringTable.get(219)) && !object.isNull(StringTable.get(219)))
                try {
                    this.tier = object.getString(StringTable.get(219));
                } catch (JSONException ex) {
                    StringTable.logger().error(ex, "");
                }
        }

        public String getTier() {
            return tier;
        }

        public int getLevel() {
            return level;
        }

        /**
         * Two promotions are equal when both level and tier match, with a null tier equal only to
         * another null tier; hashCode uses the same two fields, so the two methods stay
         * consistent.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o)
                return true;
            if (o == null || getClass() != o.getClass())
                return false;
            Promotion promotion = (Promotion) o;
            return level == promotion.level &&
                    java.util.Objects.equals(tier, promotion.tier);
        }

        @Override
        public int hashCode() {
            return java.util.Objects.hash(level, tier);
        }
    }

    public Promotion promotion;

    /**
     * Reads eight keys independently. A failure on one key is logged and leaves that field as it
     * was, and the other keys still load.
     */
    public void readFromJson(@NonNull JSONObject object) {
        if (object.has(StringTable.get(85)) && !object.isNull(StringTable.get(85)))
            try {
                this.code = object.getInt(StringTable.get(85));
            } catch (JSONException ex) {
                StringTable.logger().error(ex, "");
            }
        if (object.has(StringTable.get(217)) && !object.isNull(StringTable.get(217)))
            try {
                this.brand = object.getString(StringTable.get(217));
            } catch (JSONException ex) {
                StringTable.logger().error(ex, "");
            }
        if (object.has(StringTable.get(86)) && !object.isNull(StringTable.get(86)))
            try {
                this.quantity = object.getInt(StringTable.get(86));
            } catch (JSONException ex) {
                StringTable.logger().error(ex, "");
            }
        if (object.has(StringTable.get(87)) && !object.isNull(StringTable.get(87)))
            try {
                this.sku = object.getString(StringTable.get(87));
            } catch (JSONException ex) {
                StringTable.logger().error(ex, "");
            }
        if (object.has(StringTable.get(88)) && !object.isNull(StringTable.get(88)))
            try {
                JSONObject location = object.getJSONObject(StringTable.get(88));
                Geometry geometry = new Geometry();
                // The dimensions field is replaced only once fromJson has returned, so an
                // exception leaves the old Geometry in place.
                geometry.fromJson(location);
                this.dimensions = geometry;
            } catch (JSONException ex) {
                StringTable.logger().error(ex, "");
            }
        if (object.has(StringTable.get(89)) && !object.isNull(StringTable.get(89)))
            try {
                this.color = object.getString(StringTable.get(89));
            } catch (JSONException ex) {
                StringTable.logger().error(ex, "");
            }
        if (object.has(StringTable.get(236)) && !object.isNull(StringTable.get(236)))
            try {
                this.description = object.getString(StringTable.get(236));
            } catch (JSONException ex) {
                StringTable.logger().error(ex, "");
            }
        if (object.has(StringTable.get(90)) && !object.isNull(StringTable.get(90)))
            try {
                JSONObject nested = object.getJSONObject(StringTable.get(90));
                // A new Promotion replaces any earlier one before it is filled, so no field of a
                // previous promotion carries over. Promotion.readFromJson catches its own errors,
                // so a partly valid nested object still yields a Promotion holding whatever could
                // be read.
                this.promotion = new Promotion();
                promotion.readFromJson(nested);
            } catch (JSONException ex) {
                StringTable.logger().error(ex, "");
            }
    }

    public int getQuantity() {
        return quantity;
    }

    public String getDescription() {
        return description;
    }

    public String getSku() {
        return sku;
    }

    public int getCode() {
        return code;
    }

    public String getColor() {
        return color;
    }

    /**
     * Stays null until an input with a non-null object under key 90 has been read.
     */
    public Promotion getPromotion() {
        return promotion;
    }

    public String getBrand() {
        return brand;
    }

    /**
     * Stays null until an input with a non-null object under key 88 has been read.
     */
    public Geometry getDimensions() {
        return dimensions;
    }
}
