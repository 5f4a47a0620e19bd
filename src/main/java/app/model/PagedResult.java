/*
 * Holds a name, summary, kind, a nested Geometry, a total and the numbers page, pageSize, offset
 * and limit, each read from JSON under a key fetched from StringTable by index. Within this class
 * only fromJson assigns the fields, and the getters return them as stored.
 */
package app.model;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.StringTable;

public class PagedResult {
    public int offset;
    public int limit;
    public int pageSize;
    public int page;
    public String kind;
    public Geometry detail;
    public int total;
    public String summary;
    public String name;

    /**
     * Keys that are absent or JSON null leave their field as it was, so reusing one object for a
     * second response can mix values from both. A value of the wrong type is logged and that field
     * is skipped.
     */
    public void fromJson(@NonNull JSONObject json)
    {
        if(json.has(StringTable.getString(407)) && !json.isNull(StringTable.getString(407))) {
            try {
                this.name = json.getString(StringTable.getString(407));
            } catch (JSONException e) {
                StringTable.getLogger().logError(e, "");
            }
        }

        if(json.has(StringTable.getString(408)) && !json.isNull(StringTable.getString(408))) {
            try {
                this.summary = json.getString(StringTable.getString(408));
            } catch (JSONException e) {
                StringTable.getLogger().logError(e, "");
            }
        }

        // The new Geometry is stored before it parses the nested object, so if its fromJson
        // throws, detail holds the partly filled instance. If the value is not an object,
        // getJSONObject throws first and detail keeps its old value.
        if(json.has(StringTable.getString(409)) && !json.isNull(StringTable.getString(409))) {
            try {
                JSONObject obj = json.getJSONObject(StringTable.getString(409));

                Geometry detail = new Geometry();
                this.detail = detail;

                detail.fromJson(obj);

            } catch (JSONException e) {
                StringTable.getLogger().logError(e, "");
            }
        }


        // total uses getInt, and a value it cannot convert is logged while total is left
        // unchanged.
        if(json.has(StringTable.getString(410)) && !json.isNull(StringTable.getString(410))) {
            try {
                this.total = json.getInt(StringTable.getString(410));
            } catch (JSONException e) {
                StringTable.getLogger().logError(e, "");
            }
        }

        if(json.has(StringTable.getString(411)) && !json.isNull(StringTable.getString(411))) {
            try {
                this.kind = json.getString(StringTable.getString(411));
            } catch (JSONException e) {
                StringTable.getLogger().logError(e, "");
            }
        }

        // The four paging numbers are read from separate keys and never derived from one another.
        // For example, page 3 with pageSize 20 and no offset key leaves offset at its prior value
        // (0 on a new object), not 40.
        if(json.has(StringTable.getString(412)) && !json.isNull(StringTable.getString(412))) {
            try {
                this.page = json.getInt(StringTable.getString(412));
            } catch (JSONException e) {
                StringTable.getLogger().logError(e, "");
            }
        }

        if(json.has(StringTable.getString(413)) && !json.isNull(StringTable.getString(413))) {
            try {
                this.pageSize = json.getInt(StringTable.getString(413));
            } catch (JSONException e) {
                StringTable.getLogger().logError(e, "");
            }
        }

        if(json.has(StringTable.getString(414)) && !json.isNull(StringTable.getString(414))) {
            try {
                this.offset = json.getInt(StringTable.getString(414));
            } catch (JSONException e) {
                StringTable.getLogger().logError(e, "");
            }
        }

        if(json.has(StringTable.getString(415)) && !json.isNull(StringTable.getString(415))) {
            try {
                this.limit = json.getInt(StringTable.getString(415));
            } catch (JSONException e) {
                StringTable.getLogger().logError(e, "");
            }
        }

    }

    public int getTotal() {
        return this.total;
    }

    public Geometry getDetail() {
        return this.detail;
    }

    public String getName() {
        return this.name;
    }

    public String getSummary() {
        return this.summary;
    }

    public String getKind() {
        return this.kind;
    }

    public JSONObject toJson()
    {
        JSONObject result;
        result = new JSONObject();

        return result;
    }

    public int getPage() {
        return this.page;
    }

    public int getLimit() {
        return this.limit;
    }

    public int getPageSize() {
        return this.pageSize;
    }

    public int getOffset() {
        return this.offset;
    }

    @Override
    public String toString()
    {
        return this.toJson().toString();
    }
}
