package app.model;

import androidx.annotation.NonNull;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.StringTable;

/**
 * equals and hashCode both use exactly code, message and token, so equal instances always hash
 * alike.
 */
public class ErrorInfo {
    public int code;
    public String message;
    public String token;

    /** A column of a tab list: token is its id, message its name, code its place. */
    public String getColumnId() {
        return token;
    }

    public String getColumnName() {
        return message;
    }

    public int getSortOrder() {
        return code;
    }

    public void fromJson(@NonNull JSONObject json) {
        if (json.has(StringTable.get(77)) && !json.isNull(StringTable.get(77))) {
            try {
                code = json.getInt(StringTable.get(77));
            } catch (JSONException ex) {
                StringTable.logger().d(ex, "");
            }
        }

        if (json.has(StringTable.get(78)) && !json.isNull(StringTable.get(78))) {
            try {
                message = json.getString(StringTable.get(78));
            } catch (JSONException ex) {
                StringTable.logger().d(ex, "");
            }
        }

        if (json.has(StringTable.get(79)) && !json.isNull(StringTable.get(79))) {
            try {
                token = json.getString(StringTable.get(79));
            } catch (JSONException ex) {
                StringTable.logger().d(ex, "");
            }
        }
    }

    public String getMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }

    public String getToken() {
        return token;
    }

    /**
     * Uses getClass, so a subclass instance never equals an ErrorInfo. Objects.equals treats two
     * null messages or two null tokens as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ErrorInfo errorInfo = (ErrorInfo) o;

        if (code != errorInfo.code) return false;
        if (!Objects.equals(message, errorInfo.message)) return false;
        return Objects.equals(token, errorInfo.token);
    }

    @Override
    public int hashCode() {
        return Objects.hash(code, message, token);
    }
}
