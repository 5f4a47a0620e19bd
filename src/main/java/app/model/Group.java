/*
 * Parses a named group holding a list of Range entries, where each Range has four int bounds under
 * its own keys. Group.fromJson reads the name and rebuilds ranges by passing each array element to
 * a fresh Range. Missing or null keys leave fields unchanged, and type errors are logged and
 * skipped. Both classes define value equality, so two groups are equal when their names match and
 * their range lists hold equal Ranges in the same order.
 */
package app.model;

import androidx.annotation.NonNull;

import app.network.StringTable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Group {
    public String name;
    public List<Range> ranges;

    public void fromJson(@NonNull JSONObject o) {
        String s = StringTable.get(153);
        if (o.has(s) && !o.isNull(s)) {
            try {
                name = o.getString(s);
            } catch (JSONException e) {
                StringTable.logger().error(e, "");
            }
        }
        s = StringTable.get(154);
        if (o.has(s) && !o.isNull(s)) {
            // The list is cleared and reused rather than replaced. If an element is not an object,
            // the ranges parsed before it remain.
            if (ranges == null) {
                ranges = new ArrayList<>();
            } else {
                ranges.clear();
            }
            try {
                JSONArray xa = o.getJSONArray(s);
                for (int i = 0; i < xa.length(); i++) {
                    JSONObject xo = xa.getJSONObject(i);
                    Range x = new Range();
                    x.fromJson(xo);
                    ranges.add(x);
                }
            } catch (JSONException e) {
                StringTable.logger().error(e, "");
            }
        }
    }

    public String getName() {
        return name;
    }

    public List<Range> getRanges() {
        return ranges;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Group group = (Group) o;
        // List equality compares element by element with Range.equals and respects order. A null
        // list and an empty list are not equal.
        return Objects.equals(name, group.name) && Objects.equals(ranges, group.ranges);
    }

    @Override
    public int hashCode() {
        // Consistent with equals. Because the fields are public and fromJson mutates them, the
        // hash of a group stored in a hash-based collection changes after a later parse.
        return Objects.hash(name, ranges);
    }

    public static class Range {
        public int start;
        public int end;
        public int low;
        public int high;

        /**
         * Each of the four bounds is read on its own, so one bad value leaves only that field
         * unchanged.
         */
        public void fromJson(@NonNull JSONObject o) {
            String s = StringTable.get(149);
            if (o.has(s) && !o.isNull(s)) {
                try {
                    start = o.getInt(s);
                } catch (JSONException e) {
                    StringTable.logger().error(e, "");
                }
            }
            s = StringTable.get(150);
            if (o.has(s) && !o.isNull(s)) {
                try {
                    end = o.getInt(s);
                } catch (JSONException e) {
                    StringTable.logger().error(e, "");
                }
            }
            s = StringTable.get(151);
            if (o.has(s) && !o.isNull(s)) {
                try {
                    low = o.getInt(s);
                } catch (JSONException e) {
                    StringTable.logger().error(e, "");
                }
            }
            s = StringTable.get(152);
            if (o.has(s) && !o.isNull(s)) {
                try {
                    high = o.getInt(s);
                } catch (JSONException e) {
                    StringTable.logger().error(e, "");
                }
            }
        }

        public int getStart() {
            return start;
        }

        public int getEnd() {
            return end;
        }

        public int getLow() {
            return low;
        }

        public int getHigh() {
            return high;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            Range range = (Range) o;
            return start == range.start && end == range.end && low == range.low && high == range.high;
        }

        @Override
        public int hashCode() {
            // Uses the same four fields as equals, so equal ranges always hash alike.
            return Objects.hash(start, end, low, high);
        }
    }
}
