/*
 * Creates a new HttpRequest for a url and parameter map, with no further setup.
 */
package app.request;

import java.util.Map;

public class HttpRequestFactory {

    public HttpRequestFactory() {
    }

    public HttpRequest create(String url, Map<String, String> params) {
        return new HttpRequest(url, params);
    }
}
