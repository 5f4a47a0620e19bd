/*
 * Holds one transaction entry and converts it to and from a JSONObject whose keys come from
 * StringTable.get by index. readJson fills fields from the keys present, and toJson writes them
 * back. toString, equals and hashCode all rest on the same six fields. Each field has its own try
 * block, so a single bad value is logged without stopping the others.
 */
package app.model;

import androidx.annotation.NonNull;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.StringTable;

public class TransactionRecord {
    public long timestamp;

    public int version;

    public Geometry amount;

    public String reference;

    public String note;

    public int status;


    /**
     * Missing or JSON null keys are skipped and nothing is reset, so an instance reused for a
     * second object keeps earlier values for keys that object lacks.
     */
    public void readJson(@NonNull JSONObject obj){
        // time
        if(obj.has(StringTable.get(339)) && !obj.isNull(StringTable.get(339))) {
            try {
                // timestamp is read with getLong, so a value beyond the int range, such as
                // 5000000000, is stored without overflow.
                timestamp = obj.getLong(StringTable.get(339));
            } catch (JSONException e) {
                StringTable.getLogger().logError(e, "");
            }
        }

        // version
        if(obj.has(StringTable.get(340)) && !obj.isNull(StringTable.get(340))) {
            try {
                version = obj.getInt(StringTable.get(340));
            } catch (JSONException e) {
                StringTable.getLogger().logError(e, "");
            }
        }

        // amount
        if(obj.has(StringTable.get(341)) && !obj.isNull(StringTable.get(341))) {
            try {
                // The Geometry is assigned only after fromJson completes, so a failure midway
                // keeps the previous amount.
                Geometry geometry = new Geometry();
                geometry.fromJson(obj.getJSONObject(StringTable.get(341)));
                amount = geometry;
            } catch (JSONException e) {
                StringTable.getLogger().logError(e, "");
            }
        }

        // reference
        if(obj.has(StringTable.get(342)) && !obj.isNull(StringTable.get(342))) {
            try {
                reference = obj.getString(StringTable.get(342));
            } catch (JSONException e) {
                StringTable.getLogger().logError(e, "");
            }
        }

        // note
        if(obj.has(StringTable.get(343)) && !obj.isNull(StringTable.get(343))) {
            try {
                note = obj.getString(StringTable.get(343));
            } catch (JSONException e) {
                StringTable.getLogger().logError(e, "");
            }
        }

        // status
        if(obj.has(StringTable.get(344)) && !obj.isNull(StringTable.get(344))) {
            try {
                status = obj.getInt(StringTable.get(344));
            } catch (JSONException e) {
                StringTable.getLogger().logError(e, "");
            }
        }
    }

    public Geometry getAmount() {
        return amount;
    }

    public int getVersion() {
        return version;
    }

    public String getReference() {
        return reference;
    }

    @NonNull
    public JSONObject toJson(){
        // timestamp, version and status are always written, so a fresh instance yields zeros for
        // them. amount, reference and note are left out when null.
        JSONObject obj = new JSONObject();

        // time
        try {
            obj.put(StringTable.get(339), timestamp);
        } catch (JSONException e) {
            StringTable.getLogger().logError(e, "");
        }

        // version
        try {
            obj.put(StringTable.get(340), version);
        } catch (JSONException e) {
            StringTable.getLogger().logError(e, "");
        }

        // amount
        if(amount != null) {
            try {
                // The nested amount is written as the JSON from Geometry.toJson, under the same
                // key that readJson reads it from.
                obj.put(StringTable.get(341), amount.toJson());
            } catch (JSONException e) {
                StringTable.getLogger().logError(e, "");
            }
        }

        // reference
        if(reference != null) {
            try {
                obj.put(StringTable.get(342), reference);
            } catch (JSONException e) {
                StringTable.getLogger().logError(e, "");
            }
        }

        // note
        if(note != null) {
            try {
                obj.put(StringTable.get(343), note);
            } catch (JSONException e) {
                StringTable.getLogger().logError(e, "");
            }
        }

        // status
        try {
            obj.put(StringTable.get(344), status);
        } catch (JSONException e) {
            StringTable.getLogger().logError(e, "");
        }

        return obj;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        TransactionRecord that = (TransactionRecord) o;
        // Compares all six fields. amount, reference and note go through Objects.equals, so two
        // nulls count as equal, and amount relies on Geometry's equals.
        return timestamp == that.timestamp && version == that.version && status == that.status && Objects.equals(amount, that.amount) && Objects.equals(reference, that.reference) && Objects.equals(note, that.note);
    }

    public String getNote() {
        return note;
    }

    public int getStatus() {
        return status;
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields that equals compares, so equal records get equal hash codes.
        return Objects.hash(timestamp, version, amount, reference, note, status);
    }

    @NonNull
    @Override
    public String toString() {
        // The text is the JSON from toJson, so a null amount, reference or note does not appear in
        // it.
        return toJson().toString();
    }
}
