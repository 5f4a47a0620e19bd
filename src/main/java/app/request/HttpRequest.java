/*
 * Builds and runs one HTTPS GET. execute appends the URL-encoded params to url and hands a "GET
 * Request URL" message to f_2.f().i. It then opens the connection with 10-second timeouts and the
 * headers collected by addHeader. Finally it reads the whole body as UTF-8 and returns it in an
 * HttpResponse together with the status. Headers are copied onto the connection only inside
 * execute, so addHeader calls must come first. No exception is caught; I/O failures reach the
 * caller after the stream is closed and the connection is disconnected.
 */
package app.request;

import Q2.f_2;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;

public class HttpRequest {

    public final String url;
    public final Map<String, String> params;
    public final Map<String, String> headers;

    public HttpRequest(final String url, final Map<String, String> params) {
        this.url = url;
        this.params = params;
        this.headers = new HashMap<String, String>();
    }

    /**
     * Joins entries as key=value separated by &, in the map's iteration order. Values are
     * URL-encoded as UTF-8 (a space becomes +), keys are appended as they are, and a null value
     * gives "key=". Example: {q: "a b", n: null} gives "q=a+b&n=". An empty map gives "", and a
     * null map throws NullPointerException.
     */
    public final String buildQueryString(Map<String, String> params) throws UnsupportedEncodingException{
        StringBuilder s = new StringBuilder();
        Set<Map.Entry<String,String>> entries = params.entrySet();
        Iterator<Map.Entry<String,String>> it = entries.iterator();

        if (!it.hasNext()) {
            return "";
        }

        // The first entry is written outside the loop so the result never starts with "&".
        Map.Entry<String,String> p = it.next();
        s.append(p.getKey());
        s.append("=");
        if (p.getValue() == null) {
            s.append("");
        } else {
            s.append(URLEncoder.encode(p.getValue(), "UTF-8"));
        }

        while (it.hasNext()) {
            p = it.next();
            s.append("&");
            s.append(p.getKey());
            s.append("=");
            if (p.getValue() == null) {
                s.append("");
            } else {
                s.append(URLEncoder.encode(p.getValue(), "UTF-8"));
            }
        }

        return s.toString();
    }

    public final String appendQuery(String requestUrl, Map<String, String> params) throws UnsupportedEncodingException {
        String queryString = buildQueryString(params);
        
        if (queryString.isEmpty()) {
            return requestUrl;
        }
        
        if (requestUrl.contains("?")) {
            if (!requestUrl.endsWith("&")) {
                return requestUrl + "&" + queryString;
            }
            return requestUrl + queryString;
        } else {
            return requestUrl + "?" + queryString;
        }
    }

    public HttpResponse execute() throws IOException {
        InputStream is = null;
        HttpsURLConnection con = null;
        try {
            String requestUrl = appendQuery(this.url, this.params);
            f_2.f().i("GET Request URL: " + requestUrl);

            // The cast requires an https URL; a plain http URL opens a non-HTTPS connection and
            // the cast throws ClassCastException.
            con = (HttpsURLConnection) (new URL(requestUrl)).openConnection();
            con.setReadTimeout(10000);
            con.setConnectTimeout(10000);
            con.setRequestMethod("GET");

            for (Map.Entry<String, String> header : headers.entrySet()) {
                con.addRequestProperty(header.getKey(), header.getValue());
            }

            con.connect();
            // The status is read before the body; getInputStream then throws for error statuses,
            // so those responses reach the caller as an IOException, not as an HttpResponse.
            int responseCode = con.getResponseCode();

            is = con.getInputStream();

            String res = null;
            if (is != null) {
                res = readStream(is);
            }

            return new HttpResponse(responseCode, res);

        } finally {
            if (is != null) {
                is.close();
            }
            if (con != null) {
                con.disconnect();
            }
        }
    }

    /**
     * Returns this for chaining; adding an existing key replaces its earlier value.
     */
    public HttpRequest addHeader(String k, String v) {
        this.headers.put(k, v);
        return this;
    }

    /**
     * Reads to end of stream in 8192-char chunks and decodes as UTF-8. The reader is left open,
     * because execute closes the underlying stream.
     */
    public final String readStream(InputStream is) throws IOException {
        Reader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
        char[] rawBuffer = new char[8192];
        StringBuilder sb = new StringBuilder();

        int readSize;
        while ((readSize = reader.read(rawBuffer)) != -1) {
            sb.append(rawBuffer, 0, readSize);
        }

        return sb.toString();
    }
}
