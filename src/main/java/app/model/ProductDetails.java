/*
 * Holds a product record read from a JSONObject and can write most of it back as a JSON string
 * through toString. Nested objects (QueryOptions images, a SyncSettings address, Settings2 meta
 * and Attachment entries) are parsed by their own classes. Keys come from StringTable.get by
 * index, apart from officialEmail and host, which go through JsonFields with a numeric index.
 * readJson handles each key in its own guarded block, so a missing, null or mistyped key is
 * skipped or logged without stopping the rest. Lists are refreshed in different ways: some are
 * cleared and reused, others replaced, and entries is emptied even when its key is absent.
 */
package app.model;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.network.JsonFields;
import app.network.StringTable;

public class ProductDetails {
    public String title;
    public String subtitle;
    public String summary;
    public QueryOptions image;
    public QueryOptions thumbnail;
    public QueryOptions banner;
    public QueryOptions icon;
    public SyncSettings address;
    /**
     * When its key is present, this list is cleared and refilled rather than replaced, so a caller
     * holding it sees it change.
     */
    public List<String> tags;
    public int quantity;
    public String color;
    public String size;
    public String brand;
    /**
     * Refreshed the same way as tags, by clearing the existing list when the key is present.
     */
    public List<Integer> codes;
    public int rank;
    public boolean featured;
    /**
     * Unlike tags and codes, this list is replaced with a fresh one each time its key is present.
     */
    public List<Integer> weights;

    public Settings2 meta;

    /**
     * Emptied at the start of every readJson that finds it non-null, whether or not the new object
     * has the entries key.
     */
    public List<Attachment> entries;
    /** The support address the forgotten-password dialog offers. */
    public String officialEmail = "";
    /**
     * Read in readJson but, like officialEmail, not written by toString.
     */
    public String host;


    /**
     * Nothing is reset up front except entries, so scalar fields, tags and codes keep their
     * earlier values when their keys are missing or null. officialEmail and host are each passed
     * their current value as the last argument to JsonFields.string, and the result is stored back
     * in the field.
     */
    public void readJson(@NonNull JSONObject object){
        officialEmail = JsonFields.string(object, 80, officialEmail);
        host = JsonFields.string(object, 933, host);

        // title
        if(object.has(StringTable.get(26)) && !object.isNull(StringTable.get(26))) {
            try {
                title = object.getString(StringTable.get(26));

            } catch (JSONException e) {
                StringTable.getLogger().logError(e, "");
            }
        }
        // subtitle
        if(object.has(StringTable.get(43)) && !object.isNull(StringTable.get(43))) {
            try {
                subtitle = object.getString(StringTable.get(43));

            } catch (JSONException e) {
                StringTable.getLogger().logError(e, "");
            }
        }
        // summary
        if(object.has(StringTable.get(44)) && !object.isNull(StringTable.get(44))) {
            try {
                summary = object.getString(StringTable.get(44));

            } catch (JSONException e) {
                StringTable.getLogger().logError(e, "");
            }
        }

        // image
        if(object.has(StringTable.get(45)) && !object.isNull(StringTable.get(45))) {
            try {
                // Each image-like field gets a new QueryOptions that is assigned only after
                // fromJson finishes, so a JSONException leaves the earlier value on the field.
                JSONObject obj = object.getJSONObject(StringTable.get(45));
                QueryOptions qo = new QueryOptions();
                qo.fromJson(obj);
                image = qo;

            } catch (JSONException e) {
                StringTable.getLogger().logError(e, "");
            }
        }
        // thumbnail
        if(object.has(StringTable.get(49)) && !object.isNull(StringTable.get(49))) {
            try {
                JSONObject obj = object.getJSONObject(StringTable.get(49));
                QueryOptions qo = new QueryOptions();
                qo.fromJson(obj);
                thumbnail = qo;

            } catch (JSONException e) {
                StringTable.getLogger().logError(e, "");
            }
        }
        // banner
        if(object.has(StringTable.get(50)) && !object.isNull(StringTable.get(50))) {
            try {
                JSONObject obj = object.getJSONObject(StringTable.get(50));
                QueryOptions qo = new QueryOptions();
                qo.fromJson(obj);
                banner = qo;

            } catch (JSONException e) {
                StringTable.getLogger().logError(e, "");
            }
        }
        // icon
        if(object.has(StringTable.get(51)) && !object.isNull(StringTable.get(51))) {
            try {
                JSONObject obj = object.getJSONObject(StringTable.get(51));
                QueryOptions qo = new QueryOptions();
                qo.fromJson(obj);
                icon = qo;

            } catch (JSONException e) {
                StringTable.getLogger().logError(e, "");
            }
        }
        // address
        if(object.has(StringTable.get(52)) && !object.isNull(StringTable.get(52))) {
            try {
                JSONObject obj = object.getJSONObject(StringTable.get(52));
                // The address is filled through SyncSettings.fromJson and assigned only
                // afterwards, the same way as the image fields.
                SyncSettings obj2 = new SyncSettings();
                obj2.fromJson(obj);
                address = obj2;

            } catch (JSONException e) {
                StringTable.getLogger().logError(e, "");
            }
        }

        // tags
        if(object.has(StringTable.get(55)) && !object.isNull(StringTable.get(55))) {
            // The list is created on first use and cleared on later calls, so the same List object
            // survives across calls. If reading an element throws, the list keeps the elements
            // added before it.
            if(tags == null)
                tags = new ArrayList<>();
            else
                tags.clear();

            try {

                JSONArray tagsArray = object.getJSONArray(StringTable.get(55));
                for (int i = 0; i < tagsArray.length(); i++)
                    tags.add(tagsArray.getString(i));

            } catch (JSONException e) {
                StringTable.getLogger().logError(e, "");
            }
        }

        // quantity
        if(object.has(StringTable.get(56)) && !object.isNull(StringTable.get(56))) {
            try {

                // getInt accepts any JSON number and truncates a fractional one, so 2.9 is stored
                // as 2.
                quantity = object.getInt(StringTable.get(56));

            } catch (JSONException e) {
                StringTable.getLogger().logError(e, "");
            }
        }

        // color
        if(object.has(StringTable.get(57)) && !object.isNull(StringTable.get(57))) {
            try {
                color = object.getString(StringTable.get(57));

            } catch (JSONException e) {
                StringTable.getLogger().logError(e, "");
            }
        }

        // size
        if(object.has(StringTable.get(58)) && !object.isNull(StringTable.get(58))) {
            try {

                size = object.getString(StringTable.get(58));

            } catch (JSONException e) {
                StringTable.getLogger().logError(e, "");
            }
        }

        // brand
        if(object.has(StringTable.get(59)) && !object.isNull(StringTable.get(59))) {
            try {

                brand = object.getString(StringTable.get(59));

            } catch (JSONException e) {
                StringTable.getLogger().logError(e, "");
            }
        }

        // codes
        if(object.has(StringTable.get(234)) && !object.isNull(StringTable.get(234))) {
            try {
                // The clear happens inside the try, after the has check. A present but non-array
                // value therefore leaves codes empty rather than with its old numbers.
                if(codes == null)
                    codes = new ArrayList<>();
                else
                    codes.clear();

                JSONArray array = object.getJSONArray(StringTable.get(234));
                for (int i = 0; i < array.length(); i++)
                    codes.add(array.getInt(i));

            } catch (JSONException e) {
                StringTable.getLogger().logError(e, "");
            }
        }

        // rank
        if(object.has(StringTable.get(312)) && !object.isNull(StringTable.get(312))) {
            try {

                rank = object.getInt(StringTable.get(312));

            } catch (JSONException e) {
                StringTable.getLogger().logError(e, "");
            }
        }

        // featured
        if(object.has(StringTable.get(313)) && !object.isNull(StringTable.get(313))) {
            try {

                // A value that getBoolean cannot read as a boolean throws, and featured keeps its
                // previous value.
                featured = object.getBoolean(StringTable.get(313));

            } catch (JSONException e) {
                StringTable.getLogger().logError(e, "");
            }
        }

        // weights
        if(object.has(StringTable.get(314)) && !object.isNull(StringTable.get(314))) {
            // The new list is assigned before the array is read, so a failed getJSONArray or
            // getInt leaves weights empty or partly filled rather than holding its previous
            // contents.
            weights = new ArrayList<>();
            try {

                JSONArray array = object.getJSONArray(StringTable.get(314));
                for (int i = 0; i < array.length(); i++) {
                    int value = array.getInt(i);
                    weights.add(value);
                }

            } catch (JSONException e) {
                StringTable.getLogger().logError(e, "");
            }
        }

        // meta
        if(object.has(StringTable.get(323)) && !object.isNull(StringTable.get(323))) {
            try {
                JSONObject metaObject = object.getJSONObject(StringTable.get(323));
                Settings2 meta = new Settings2();
                // Unlike the image fields, meta is stored on this object before readFromJson fills
                // it, so meta keeps whatever the Settings2 holds when reading stops.
                this.meta = meta;
                meta.readFromJson(metaObject);
            } catch (JSONException e) {
                StringTable.getLogger().logError(e, "");
            }
        }

        // This runs before the key check. When the new object has no entries key, an existing list
        // becomes empty instead of keeping old attachments. When the key is present, the cleared
        // list is dropped for a new one below.
        if(entries != null)
            entries.clear();

        // entries
        if(object.has(StringTable.get(422)) && !object.isNull(StringTable.get(422))) {
            try {
                entries = new ArrayList<>();

                JSONArray array = object.getJSONArray(StringTable.get(422));
                int length = array.length();
                // A non-object element makes getJSONObject throw, which ends the loop with entries
                // holding the attachments added so far.
                for (int i = 0; i < length; i++) {
                    JSONObject obj = array.getJSONObject(i);
                    Attachment item = new Attachment();
                    item.readFromJson(obj);

                    entries.add(item);
                }

            } catch (JSONException e) {
                StringTable.getLogger().logError(e, "");
            }
        }
    }

    public String getTitle() {
        return title;
    }

    public SyncSettings getAddress() {
        return address;
    }

    /**
     * The list getters return the fields themselves, so changes made by callers show up in this
     * object and in later toString output.
     */
    public List<Integer> getWeights() {
        return weights;
    }

    public List<Integer> getCodes() {
        return codes;
    }

    public String getColor() {
        return color;
    }

    public String getSize() {
        return size;
    }

    public List<Attachment> getEntries() {
        return entries;
    }

    public String getSummary() {
        return summary;
    }

    public Settings2 getMeta() {
        return meta;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getRank() {
        return rank;
    }

    public boolean isFeatured() {
        return featured;
    }

    /**
     * Every key written here uses the same StringTable index that readJson reads, so the keys line
     * up with what readJson expects.
     */
    @NonNull
    @Override
    public String toString() {
        // Null fields are skipped one by one. quantity, rank and featured are always written, with 0
        // or false if never set.
        JSONObject object = new JSONObject();

        // title
        if(title != null)
            try {
                object.put(StringTable.get(26), title);
            } catch (JSONException e) {
                StringTable.getLogger().logError(e, "");
            }

        // subtitle
        if(subtitle != null)
            try {
                object.put(StringTable.get(43), subtitle);
            } catch (JSONException e) {
                StringTable.getLogger().logError(e, "");
            }

        // summary
        if(summary != null)
            try {
                object.put(StringTable.get(44), summary);
            } catch (JSONException e) {
                StringTable.getLogger().logError(e, "");
            }

        // image
        if(image != null){
            // image, thumbnail, banner, icon and address are each written from their own class's
            // toJson, and only when non-null.
            JSONObject imgObj = image.toJson();
            try {
                object.put(StringTable.get(45), imgObj);
            } catch (JSONException e) {
                StringTable.getLogger().logError(e, "");
            }
        }

        // thumbnail
        if(thumbnail != null){
            JSONObject imgObj = thumbnail.toJson();
            try {
                object.put(StringTable.get(49), imgObj);
            } catch (JSONException e) {
                StringTable.getLogger().logError(e, "");
            }
        }

        // banner
        if(banner != null){
            JSONObject imgObj = banner.toJson();
            try {
                object.put(StringTable.get(50), imgObj);
            } catch (JSONException e) {
                StringTable.getLogger().logError(e, "");
            }
        }

        // icon
        if(icon != null){
            JSONObject imgObj = icon.toJson();
            try {
                object.put(StringTable.get(51), imgObj);
            } catch (JSONException e) {
                StringTable.getLogger().logError(e, "");
            }
        }
        // address
        if(address != null){
            JSONObject imgObj = address.toJson();
            try {
                object.put(StringTable.get(52), imgObj);
            } catch (JSONException e) {
                StringTable.getLogger().logError(e, "");
            }
        }
        // tags
        if(tags != null){
            JSONArray imgArray = new JSONArray();

            // Null tags are dropped, so the written array can be shorter than the list.
            for(String tag : tags)
                if(tag != null)
                    imgArray.put(tag);

            try {
                object.put(StringTable.get(55), imgArray);
            } catch (JSONException e) {
                StringTable.getLogger().logError(e, "");
            }
        }

        // quantity
        try {
            object.put(StringTable.get(56), quantity);
        } catch (JSONException e) {
            StringTable.getLogger().logError(e, "");
        }

        // color
        if(color != null)
            try {
                object.put(StringTable.get(57), color);
            } catch (JSONException e) {
                StringTable.getLogger().logError(e, "");
            }

        // size
        if(size != null)
            try {
                object.put(StringTable.get(58), size);
            } catch (JSONException e) {
                StringTable.getLogger().logError(e, "");
            }

        // brand
        if(brand != null)
            try {
                object.put(StringTable.get(59), brand);
            } catch (JSONException e) {
                StringTable.getLogger().logError(e, "");
            }
        // codes
        if(codes != null){
            // codes is written as a plain array of ints under the same key readJson uses, and an
            // empty list still produces an empty array.
            JSONArray impsisdns = new JSONArray();
            for(Integer cod : codes)
                impsisdns.put(cod.intValue());
            try {
                object.put(StringTable.get(234), impsisdns);
            } catch (JSONException e) {
                StringTable.getLogger().logError(e, "");
            }
        }

        // rank
        try {
            object.put(StringTable.get(312), rank);
        } catch (JSONException e) {
            StringTable.getLogger().logError(e, "");
        }

        // featured
        try {
            object.put(StringTable.get(313), featured);
        } catch (JSONException e) {
            StringTable.getLogger().logError(e, "");
        }

        // weights
        if(weights != null){
            // An empty weights list still writes an empty array, while a null one omits the key,
            // so the two cases stay distinguishable in the output.
            JSONArray weightsArray = new JSONArray();
            for(Integer weight : weights)
                weightsArray.put(weight);
            try {
                object.put(StringTable.get(314), weightsArray);
            } catch (JSONException e) {
                StringTable.getLogger().logError(e, "");
            }
        }

        // meta
        if(meta != null) {
            try {
                // meta is written through Settings2.toJson, although readJson fills it through
                // readFromJson.
                object.put(StringTable.get(323), meta.toJson());
            } catch (JSONException e) {
                StringTable.getLogger().logError(e, "");
            }
        }

        // entries
        if(entries != null){
            JSONArray attachments = new JSONArray();
            // Each Attachment is written through its own toJson, so the entry format is defined in
            // that class.
            for(Attachment attach : entries)
                attachments.put(attach.toJson());
            try {
                object.put(StringTable.get(422), attachments);
            } catch (JSONException e) {
                StringTable.getLogger().logError(e, "");
            }
        }

        // Only the string is returned, so callers that need the structure must parse it again.
        return object.toString();
    }
}
