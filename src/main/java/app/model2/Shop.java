/*
 * Fills a shop model from a JSON object, one field at a time: six strings, two long values, two
 * ints and a boolean. Each key comes from StringTable, and each block runs on its own, so a
 * missing, null or wrong-typed value affects only that field and the rest are still read.
 */
package app.model2;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.BaseModel;
import app.network.StringTable;

public class Shop extends BaseModel {
  public String name;
  public String address;
  public long createdAt;
  public long updatedAt;
  public String code;
  public String phone;
  public String email;
  public String website;
  public int rating;
  public int reviewCount;
  public boolean verified;

  public void fromJson(@NonNull JSONObject object) {
    String _name = StringTable.get(360);
    // The isNull check keeps an explicit JSON null out of getString; the field keeps its previous
    // value, null on a fresh object.
    if (object.has(_name) && !object.isNull(_name)) {
      try {
        name = object.getString(_name);
      } catch (final JSONException e) {
        StringTable.logger().error(e, "");
      }
    }

    String _address = StringTable.get(361);
    if (object.has(_address) && !object.isNull(_address)) {
      try {
        address = object.getString(_address);
      } catch (final JSONException e) {
        StringTable.logger().error(e, "");
      }
    }

    String _createdAt = StringTable.get(362);
    if (object.has(_createdAt) && !object.isNull(_createdAt)) {
      try {
        // A value that cannot be read as a long throws, is logged, and leaves the field at its
        // previous value, 0 on a fresh object.
        createdAt = object.getLong(_createdAt);
      } catch (final JSONException e) {
        StringTable.logger().error(e, "");
      }
    }

    String _updatedAt = StringTable.get(359);
    if (object.has(_updatedAt) && !object.isNull(_updatedAt)) {
      try {
        updatedAt = object.getLong(_updatedAt);
      } catch (final JSONException e) {
        StringTable.logger().error(e, "");
      }
    }

    String _code = StringTable.get(26);
    if (object.has(_code) && !object.isNull(_code)) {
      try {
        code = object.getString(_code);
      } catch (final JSONException e) {
        StringTable.logger().error(e, "");
      }
    }

    String _phone = StringTable.get(293);
    if (object.has(_phone) && !object.isNull(_phone)) {
      try {
        phone = object.getString(_phone);
      } catch (final JSONException e) {
        StringTable.logger().error(e, "");
      }
    }

    String _email = StringTable.get(301);
    if (object.has(_email) && !object.isNull(_email)) {
      try {
        email = object.getString(_email);
      } catch (final JSONException e) {
        StringTable.logger().error(e, "");
      }
    }

    String _website = StringTable.get(295);
    if (object.has(_website) && !object.isNull(_website)) {
      try {
        website = object.getString(_website);
      } catch (final JSONException e) {
        StringTable.logger().error(e, "");
      }
    }

    String _rating = StringTable.get(296);
    if (object.has(_rating) && !object.isNull(_rating)) {
      try {
        // A value that cannot be read as an int is logged and leaves the field at its previous
        // value.
        rating = object.getInt(_rating);
      } catch (final JSONException e) {
        StringTable.logger().error(e, "");
      }
    }

    String _reviewCount = StringTable.get(370);
    if (object.has(_reviewCount) && !object.isNull(_reviewCount)) {
      try {
        reviewCount = object.getInt(_reviewCount);
      } catch (final JSONException e) {
        StringTable.logger().error(e, "");
      }
    }

    String _verified = StringTable.get(297);
    if (object.has(_verified) && !object.isNull(_verified)) {
      try {
        // A value that cannot be read as a boolean is logged and leaves the field at its previous
        // value, false on a fresh object.
        verified = object.getBoolean(_verified);
      } catch (final JSONException e) {
        StringTable.logger().error(e, "");
      }
    }
    // Marked loaded whether or not any key was found.
    setLoaded(true);
  }
}
