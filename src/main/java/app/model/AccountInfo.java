/*
 * Holds one account entry and converts it to and from a JSONObject whose keys all come from
 * StringTable.get by index. readJson fills fields from whichever keys are present, and toJson
 * writes them back. toString and the equality methods build on the same six fields. Each field is
 * read and written in its own try block, so a bad value is logged and the remaining fields still
 * go through.
 */
package app.model;

import androidx.annotation.NonNull;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.StringTable;

public class AccountInfo {
    public String name;
    public String description;
    public Geometry amount;
    public boolean active;
    public int priority;

    public int level;


    /**
     * Keys that are missing or JSON null are skipped, and no field is reset first, so reusing an
     * instance keeps earlier values for any key the new object lacks. A value of the wrong type
     * throws inside that field's try, is logged, and the field keeps its old value. For example,
     * an active key holding "yes" leaves active as it was.
     */
    public void readJson(@NonNull JSONObject obj){
        // name
        String parameter = StringTable.get(91);
        if(obj.has(parameter) && !obj.isNull(parameter)){
            try {
                name = obj.getString(parameter);
            } catch (JSONException e) {
                StringTable.getLogger().logError(e, "");
            }
        }
        // description
        parameter = StringTable.get(92);
        if(obj.has(parameter) && !obj.isNull(parameter)){
            try {
                description = obj.getString(parameter);
            } catch (JSONException e) {
                StringTable.getLogger().logError(e, "");
            }
        }

        // amount
        parameter = StringTable.get(88);
        if(obj.has(parameter) && !obj.isNull(parameter)){
            try {
                // The Geometry is built in a local and assigned only after fromJson returns, so a
                // JSONException midway leaves the previous amount in place.
                Geometry geometry = new Geometry();
                geometry.fromJson(obj.getJSONObject(parameter));
                amount = geometry;
            } catch (JSONException e) {
                StringTable.getLogger().logError(e, "");
            }
        }

        // active
        parameter = StringTable.get(349);
        if(obj.has(parameter) && !obj.isNull(parameter)){
            try {
                active = obj.getBoolean(parameter);
            } catch (JSONException e) {
                StringTable.getLogger().logError(e, "");
            }
        }

        // priority
        parameter = StringTable.get(350);
        if(obj.has(parameter) && !obj.isNull(parameter)){
            try {
                priority = obj.getInt(parameter);
            } catch (JSONException e) {
                StringTable.getLogger().logError(e, "");
            }
        }

        // level
        parameter = StringTable.get(404);
        if(obj.has(parameter) && !obj.isNull(parameter)){
            try {
                level = obj.getInt(parameter);
            } catch (JSONException e) {
                StringTable.getLogger().logError(e, "");
            }
        }
    }

    /**
     * Returns the same name field as getName.
     */
    public String getComicId() {
        return name;
    }

    public String getName() {
        return name;
    }

    /**
     * name, description and amount are written only when non-null. active, priority and level are
     * always written, so an unset instance still yields false and two zeros for those keys.
     */
    @NonNull
    public JSONObject toJson(){
        JSONObject obj = new JSONObject();

        // name
        String parameter = StringTable.get(91);
        if(name != null)
            try {
                obj.put(parameter, name);
            } catch (JSONException e) {
                StringTable.getLogger().logError(e, "");
            }

        // description
        parameter = StringTable.get(92);
        if(description != null) {
            try {
                obj.put(parameter, description);
                description = obj.getString(parameter);
            } catch (JSONException e) {
                StringTable.getLogger().logError(e, "");
            }
        }

        // amount
        parameter = StringTable.get(88);
        if(amount != null) {
            try {
                obj.put(parameter, amount.toJson());
            } catch (JSONException e) {
                StringTable.getLogger().logError(e, "");
            }
        }

        // active
        parameter = StringTable.get(349);
        try {
            obj.put(parameter, active);
        } catch (JSONException e) {
            StringTable.getLogger().logError(e, "");
        }

        // priority
        parameter = StringTable.get(350);
        try {
            obj.put(parameter, priority);
        } catch (JSONException e) {
            StringTable.getLogger().logError(e, "");
        }

        // level
        parameter = StringTable.get(404);
        try {
            obj.put(parameter, level);
        } catch (JSONException e) {
            StringTable.getLogger().logError(e, "");
        }

        return obj;
    }

    public int getPriority() {
        return priority;
    }

    public Geometry getAmount() {
        return amount;
    }

    public String getDescription() {
        return description;
    }

    public boolean isActive() {
        return active;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AccountInfo that = (AccountInfo) o;
        // All six fields take part. amount is compared through Geometry's own equals via
        // Objects.equals, which also treats two null amounts as equal.
        return active == that.active && priority == that.priority && Objects.equals(name, that.name) && Objects.equals(description, that.description) && Objects.equals(amount, that.amount) && level == that.level;
    }

    @Override
    public int hashCode() {
        // Hashes the same six fields that equals compares, so equal instances get equal hash
        // codes.
        return Objects.hash(name, description, amount, active, priority, level);
    }

    @NonNull
    @Override
    public String toString() {
        // The text form is the JSON built by toJson, so it shows only the keys toJson writes.
        return toJson().toString();
    }
}
