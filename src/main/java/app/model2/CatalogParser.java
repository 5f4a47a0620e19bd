/*
 * Request whose parse turns a response string into a Catalog; text that is not valid JSON is
 * logged and a fresh Catalog is returned, whose fromJson and setLoaded never ran.
 */
package app.model2;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import app.http.BaseRequest;
import app.http.JsonCallback;
import app.network.StringTable;

public class CatalogParser extends BaseRequest<Catalog> {
  public CatalogParser(JsonCallback callback) {
    super(54, callback, true);
  }
	@Override
  @NonNull public Catalog parse(@NonNull String response) {
    Catalog result = new Catalog();
    try {
      result.fromJson(new JSONObject(response));
    } catch (final JSONException e) {
			StringTable.logger().error(e, "");
    }
    return result;
  }
}
