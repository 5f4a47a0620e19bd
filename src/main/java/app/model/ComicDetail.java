/*
 * Fills a mutable record from one JSON object. fromJson looks up each key by index in StringTable
 * and copies the value into the matching public field. Nested objects and arrays go to fresh
 * instances of their own model classes, through fromJson, readFromJson or readJson. Every key is
 * optional: a missing or JSON-null key leaves its field as it was, and a wrong-typed value is
 * logged through StringTable.logger() and skipped, so one bad key does not stop the rest. The
 * getters return the fields as the last fromJson call left them.
 */
package app.model;

import androidx.annotation.NonNull;

import app.network.StringTable;
import android.text.TextUtils;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ComicDetail {
    public String title;
    public String subtitle;
    public int priority;
    public int limit;
    /**
     * window is declared near the top but filled only near the end of fromJson, from a nested
     * object read by TransactionRecord.readJson.
     */
    public TransactionRecord window;
    public String category;
    public List<String> labels;
    public List<Threshold> rules;
    public int weight;
    public String source;
    public int timeout;
    public int retries;
    public int maxSize;
    public boolean enabled;
    public boolean muted;
    /**
     * mode starts at 0, and fromJson only ever sets it to 0 or 1, from the two accepted strings;
     * any other string keeps the current value.
     */
    public int mode = 0;
    public String link;
    public Geometry header;
    public AccountCredentials footer;
    public boolean active;
    public Expiry policy;
    public TextBundle budget;
    /**
     * Read with getLong rather than getInt, so values beyond the int range are kept whole.
     */
    public long expiresAt;
    public boolean locked;
    public List<LangFileInfo> entries;
    public String token;
    public int pageCount;
    public ColorValues meta;
    /**
     * Never null once fromJson has run, because that method replaces it with a new list on every
     * call.
     */
    public List<Reference2> tags;

    /**
     * Calling this twice on one instance merges the two inputs: scalar and object fields whose
     * keys are absent keep the values from the first call. The lists are handled differently:
     * labels and rules are cleared and reused, entries is replaced only when its key is present,
     * and tags is always replaced.
     */
    public void fromJson(@NonNull JSONObject oo) {
        // Each scalar uses the same guard: has() plus isNull() lets only a present, non-null value
        // reach the getter, and a JSONException from a type mismatch is logged while the field
        // keeps its old value.
        if (oo.has(StringTable.get(91)) && !oo.isNull(StringTable.get(91))) {
            try {
                title = oo.getString(StringTable.get(91));
            } catch (JSONException e) {
                StringTable.logger().error(e, "");
            }
        }
        if (oo.has(StringTable.get(92)) && !oo.isNull(StringTable.get(92))) {
            try {
                subtitle = oo.getString(StringTable.get(92));
            } catch (JSONException e) {
                StringTable.logger().error(e, "");
            }
        }
        if (oo.has(StringTable.get(94)) && !oo.isNull(StringTable.get(94))) {
            try {
                priority = oo.getInt(StringTable.get(94));
            } catch (JSONException e) {
                StringTable.logger().error(e, "");
            }
        }
        if (oo.has(StringTable.get(161)) && !oo.isNull(StringTable.get(161))) {
            try {
                limit = oo.getInt(StringTable.get(161));
            } catch (JSONException e) {
                StringTable.logger().error(e, "");
            }
        }
        if (oo.has(StringTable.get(132)) && !oo.isNull(StringTable.get(132))) {
            try {
                category = oo.getString(StringTable.get(132));
            } catch (JSONException e) {
                StringTable.logger().error(e, "");
            }
        }
        // The existing list is cleared rather than replaced, so a caller already holding a
        // reference sees the new contents. If the value is not an array, getJSONArray throws after
        // the clear, leaving the list empty.
        if (oo.has(StringTable.get(133)) && !oo.isNull(StringTable.get(133))) {
            if (labels == null) {
                labels = new ArrayList<>();
            } else {
                labels.clear();
            }
            try {
                JSONArray aa = oo.getJSONArray(StringTable.get(133));
                for (int i = 0; i < aa.length(); i++) {
                    String value = aa.getString(i);
                    labels.add(value);
                }
            } catch (JSONException e) {
                StringTable.logger().error(e, "");
            }
        }
        // Same reuse as labels, but each element is parsed into a fresh Threshold, so no element
        // inherits values from an earlier parse. If an element is not an object, parsing stops and
        // the elements added before it stay in the list.
        if (oo.has(StringTable.get(318)) && !oo.isNull(StringTable.get(318))) {
            if (rules == null) {
                rules = new ArrayList<>();
            } else {
                rules.clear();
            }
            try {
                JSONArray aa = oo.getJSONArray(StringTable.get(318));
                for (int i = 0; i < aa.length(); i++) {
                    JSONObject e1 = aa.getJSONObject(i);
                    Threshold ri = new Threshold();
                    ri.fromJson(e1);
                    rules.add(ri);
                }
            } catch (JSONException e) {
                StringTable.logger().error(e, "");
            }
        }
        if (oo.has(StringTable.get(93)) && !oo.isNull(StringTable.get(93))) {
            try {
                weight = oo.getInt(StringTable.get(93));
            } catch (JSONException e) {
                StringTable.logger().error(e, "");
            }
        }
        if (oo.has(StringTable.get(97)) && !oo.isNull(StringTable.get(97))) {
            try {
                source = oo.getString(StringTable.get(97));
            } catch (JSONException e) {
                StringTable.logger().error(e, "");
            }
        }
        if (oo.has(StringTable.get(96)) && !oo.isNull(StringTable.get(96))) {
            try {
                timeout = oo.getInt(StringTable.get(96));
            } catch (JSONException e) {
                StringTable.logger().error(e, "");
            }
        }
        if (oo.has(StringTable.get(134)) && !oo.isNull(StringTable.get(134))) {
            try {
                retries = oo.getInt(StringTable.get(134));
            } catch (JSONException e) {
                StringTable.logger().error(e, "");
            }
        }
        if (oo.has(StringTable.get(135)) && !oo.isNull(StringTable.get(135))) {
            try {
                maxSize = oo.getInt(StringTable.get(135));
            } catch (JSONException e) {
                StringTable.logger().error(e, "");
            }
        }
        if (oo.has(StringTable.get(136)) && !oo.isNull(StringTable.get(136))) {
            try {
                enabled = oo.getBoolean(StringTable.get(136));
            } catch (JSONException e) {
                StringTable.logger().error(e, "");
            }
        }
        if (oo.has(StringTable.get(95)) && !oo.isNull(StringTable.get(95))) {
            try {
                muted = oo.getBoolean(StringTable.get(95));
            } catch (JSONException e) {
                StringTable.logger().error(e, "");
            }
        }
        // Example: a string equal to StringTable.get(139) sets mode to 1. A string matching
        // neither entry 138 nor entry 139 only logs a warning built from entry 140 with the value
        // substituted, and mode keeps whatever it held.
        if (oo.has(StringTable.get(137)) && !oo.isNull(StringTable.get(137))) {
            try {
                String s = oo.getString(StringTable.get(137));
                if (TextUtils.equals(s, StringTable.get(138))) {
                    mode = 0;
                } else if (TextUtils.equals(s, StringTable.get(139))) {
                    mode = 1;
                } else {
                    StringTable.logger().warn(MessageFormat.format(StringTable.get(140), s));
                }
            } catch (JSONException e) {
                StringTable.logger().error(e, "");
            }
        }
        if (oo.has(StringTable.get(26)) && !oo.isNull(StringTable.get(26))) {
            try {
                link = oo.getString(StringTable.get(26));
            } catch (JSONException e) {
                StringTable.logger().error(e, "");
            }
        }
        // A fresh Geometry is filled first and assigned afterwards, so a value that is not an
        // object leaves the previous header in place.
        if (oo.has(StringTable.get(88)) && !oo.isNull(StringTable.get(88))) {
            try {
                JSONObject geometry = oo.getJSONObject(StringTable.get(88));
                Geometry geometry2 = new Geometry();
                geometry2.fromJson(geometry);
                header = geometry2;
            } catch (JSONException e) {
                StringTable.logger().error(e, "");
            }
        }
        // Same pattern as header: footer changes only after getJSONObject succeeds and the new
        // AccountCredentials has been filled.
        if (oo.has(StringTable.get(141)) && !oo.isNull(StringTable.get(141))) {
            try {
                JSONObject accountCredentials = oo.getJSONObject(StringTable.get(141));
                AccountCredentials credentials = new AccountCredentials();
                credentials.fromJson(accountCredentials);
                footer = credentials;
            } catch (JSONException e) {
                StringTable.logger().error(e, "");
            }
        }
        if (oo.has(StringTable.get(142)) && !oo.isNull(StringTable.get(142))) {
            try {
                active = oo.getBoolean(StringTable.get(142));
            } catch (JSONException e) {
                StringTable.logger().error(e, "");
            }
        }
        // The new Expiry starts empty, so keys absent from the nested object leave its name null
        // and its duration 0 instead of carrying over the old policy.
        if (oo.has(StringTable.get(143)) && !oo.isNull(StringTable.get(143))) {
            try {
                JSONObject expiry = oo.getJSONObject(StringTable.get(143));
                Expiry expiry1 = new Expiry();
                expiry1.fromJson(expiry);
                policy = expiry1;
            } catch (JSONException e) {
                StringTable.logger().error(e, "");
            }
        }
        // TextBundle is filled through readFromJson, not fromJson. The rest of the step matches
        // the other nested objects.
        if (oo.has(StringTable.get(232)) && !oo.isNull(StringTable.get(232))) {
            try {
                JSONObject textBundle = oo.getJSONObject(StringTable.get(232));
                TextBundle textBundle1 = new TextBundle();
                textBundle1.readFromJson(textBundle);
                budget = textBundle1;
            } catch (JSONException e) {
                StringTable.logger().error(e, "");
            }
        }
        if (oo.has(StringTable.get(233)) && !oo.isNull(StringTable.get(233))) {
            try {
                expiresAt = oo.getLong(StringTable.get(233));
            } catch (JSONException e) {
                StringTable.logger().error(e, "");
            }
        }
        // TransactionRecord is filled through readJson. As with the other nested objects, window
        // is replaced only when the key holds an object.
        if (oo.has(StringTable.get(345)) && !oo.isNull(StringTable.get(345))) {
            try {
                JSONObject jsonObject = oo.getJSONObject(StringTable.get(345));
                TransactionRecord transactionRecord = new TransactionRecord();
                transactionRecord.readJson(jsonObject);
                window = transactionRecord;
            } catch (JSONException e) {
                StringTable.logger().error(e, "");
            }
        }
        if (oo.has(StringTable.get(357)) && !oo.isNull(StringTable.get(357))) {
            try {
                locked = oo.getBoolean(StringTable.get(357));
            } catch (JSONException e) {
                StringTable.logger().error(e, "");
            }
        }
        // The new list is assigned before the array is read. So whenever this key is present and
        // non-null, the old entries are dropped, even if the value turns out not to be an array.
        if (oo.has(StringTable.get(369)) && !oo.isNull(StringTable.get(369))) {
            try {
                entries = new ArrayList<>();
                JSONArray array = oo.getJSONArray(StringTable.get(369));
                int cc = array.length();
                for (int i = 0; i < cc; i++) {
                    JSONObject o = array.getJSONObject(i);
                    LangFileInfo cm = new LangFileInfo();
                    cm.fromJson(o);
                    entries.add(cm);
                }
            } catch (JSONException e) {
                StringTable.logger().error(e, "");
            }
        }
        if (oo.has(StringTable.get(402)) && !oo.isNull(StringTable.get(402))) {
            try {
                token = oo.getString(StringTable.get(402));
            } catch (JSONException e) {
                StringTable.logger().error(e, "");
            }
        }
        if (oo.has(StringTable.get(404)) && !oo.isNull(StringTable.get(404))) {
            try {
                pageCount = oo.getInt(StringTable.get(404));
            } catch (JSONException e) {
                StringTable.logger().error(e, "");
            }
        }
        // Here the new ColorValues is assigned to meta before it is filled, unlike header or
        // policy. meta is still replaced only after getJSONObject succeeds.
        if (oo.has(StringTable.get(417)) && !oo.isNull(StringTable.get(417))) {
            try {
                JSONObject jsonObject = oo.getJSONObject(StringTable.get(417));
                meta = new ColorValues();
                meta.fromJson(jsonObject);
            } catch (JSONException e) {
                StringTable.logger().error(e, "");
            }
        }
        // tags is reset before the key check. An input without this key therefore clears tags left
        // by an earlier call, which no other field does.
        tags = new ArrayList<>();
        if (oo.has(StringTable.get(470)) && !oo.isNull(StringTable.get(470))) {
            try {
                JSONArray array = oo.getJSONArray(StringTable.get(470));
                int cc = array.length();
                for (int i = 0; i < cc; i++) {
                    Reference2 t = new Reference2();
                    t.readFromJson(array.getJSONObject(i));
                    tags.add(t);
                }
            } catch (JSONException e) {
                StringTable.logger().error(e, "");
            }
        }
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getPriority() {
        return priority;
    }

    public int getLimit() {
        return limit;
    }

    /**
     * Returns the stored object itself, so changes made through it show up in this record.
     */
    public TransactionRecord getWindow() {
        return window;
    }

    public String getCategory() {
        return category;
    }

    /**
     * Returns the live list, which a later fromJson call with the rules key clears and refills in
     * place.
     */
    public List<Threshold> getRules() {
        return rules;
    }

    public int getWeight() {
        return weight;
    }

    public String getSource() {
        return source;
    }

    public int getTimeout() {
        return timeout;
    }

    public int getRetries() {
        return retries;
    }

    public int getMaxSize() {
        return maxSize;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isLocked() {
        return locked;
    }

    public boolean isMuted() {
        return muted;
    }

    public int getMode() {
        return mode;
    }

    public String getLink() {
        return link;
    }

    public Geometry getHeader() {
        return header;
    }

    public AccountCredentials getFooter() {
        return footer;
    }

    public boolean isActive() {
        return active;
    }

    public Expiry getPolicy() {
        return policy;
    }

    public TextBundle getBudget() {
        return budget;
    }

    /**
     * After fromJson has replaced the list, a reference obtained earlier no longer reflects this
     * record.
     */
    public List<LangFileInfo> getEntries() {
        return entries;
    }

    public String getToken() {
        return token;
    }

    public ColorValues getMeta() {
        return meta;
    }

    /**
     * fromJson replaces this list on every call, so a reference taken earlier goes stale after the
     * next parse.
     */
    public List<Reference2> getTags() {
        return tags;
    }
}
