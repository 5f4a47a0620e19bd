/*
 * Posts one EventBatch to a URL and turns the HTTP result code into a SendResult. sendBucket
 * builds a BatchRequest whose JSON body is filled by a BatchPayload callback from the batch's
 * events. send runs that request on the calling thread, which is the dispatcher's executor.
 */
package app.analytics;

import android.content.Context;

import app.http.BaseRequest;
import app.http.JsonCallback;
import app.http.NumberListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

public class BatchSender {

    public final EventDispatcher.SendResult createResult() {
        return new EventDispatcher.SendResult();
    }

    public EventDispatcher.SendResult send(String url, Context ctx, BatchSender.BatchRequest req) {

        final EventDispatcher.SendResult res = createResult();

        req.setUrl(url);

        // Runs synchronously, so the result code is read only after it returns.
        req.execute();

        res.endpoint = url;

        res.statusCode = req.getResultCode();

        res.message = "";

        // Only 200 counts as success. Any other code, for example 500 or 204, becomes
        // NETWORK_ERROR, and flush keeps those events for a retry.
        res.status = (res.statusCode == 200) ? EventDispatcher.SendStatus.SUCCESS : EventDispatcher.SendStatus.NETWORK_ERROR;

        return res;
    }

    public static class BatchRequest extends BaseRequest<NumberListener> {

        public BatchRequest(int method, boolean readsResponse, JsonCallback callback) {
            super(method, callback, readsResponse);
        }

        /** Only the result code of a batch upload is read; its body is not parsed. */
        @Override
        public NumberListener parse(String responseBody) {
            return null;
        }
    }

    public static class BatchPayload implements JsonCallback {

        public String extra = null;
        public EventBatch batch;

        public BatchPayload(EventBatch b) {
            this.batch = b;
        }

        @Override
        public void onJsonObject(JSONObject jsonBatch) {
            if(batch.toJsonSingle()==null) return;
            JSONObject single = batch.toJsonSingle();
            Iterator<String> keys = single.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                try {
                    jsonBatch.put(key, single.opt(key));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }

        @Override
        public void onJsonArray(JSONArray jsonBatch) {
            // Each toJsonArray call rebuilds the array from the events, so the loop builds it once
            // for the size and once for each element.
            if(batch.toJsonArray()==null) return;
            int size = batch.toJsonArray().length();
            for (int i=0; i<size; i++) {
                jsonBatch.put(batch.toJsonArray().opt(i));
            }
        }

        @Override
        public boolean isCancelled() {
            // Reports cancelled whenever the batch is not in the empty state; batches are created
            // in the full state.
            return !batch.isEmpty();
        }
    }
}
