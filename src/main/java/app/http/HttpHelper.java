/*
 * Sends one HTTP request with sendRequest and, when asked, collects the response body into the
 * caller's buffer. The body passes through gunzip, which decompresses only data that starts with
 * the GZIP magic bytes and returns any other data as it is. Failures are logged through the shared
 * AppInfo logger instead of being thrown. Callers therefore see an error only as a returned status
 * of 0 or as an empty buffer. The request method and every log text come from
 * AppInfo.lookupString.
 */
package app.http;

import static app.http.AppInfo.lookupString;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import android.text.TextUtils;

public class HttpHelper {
    public static final Logger logger = AppInfo.getLogger();

    public static int getSuccessCode() {
        return 100;
    }

    public static boolean isGzip(byte[] data) {
        if (data == null) {
            logger.logDebug(lookupString(7));
            return false;
        }

        if (data.length < 2) {
            logger.logDebug(lookupString(8));
            return false;
        }

        // Masking maps the signed bytes into 0..255, so 0x8b counts as 139 rather than -117 before
        // the shift.
        int b1 = data[0] & 0xff;
        int b2 = data[1] & 0xff;

        // GZIP magic bytes 0x1f 0x8b, read little-endian
        int gzipMagic = (b2 << 8) | b1;
        // Example: data starting 0x1f, 0x8b gives (0x8b << 8) | 0x1f = 0x8b1f, which matches; data
        // starting with '{' does not.
        return gzipMagic == 0x8b1f;
    }

    public static int getHttpOk() {
        return HttpURLConnection.HTTP_OK;
    }

    /**
     * Returns the HTTP status, or 0 for an empty url or when an IOException occurs before the
     * status is read. An exception after that point still returns the status already read.
     */
    public static int sendRequest(String url, String data, Map<String,String> headers, boolean output, ByteArrayOutputStream bos) {
        if (TextUtils.isEmpty(url)) {
            logger.logDebug(lookupString(4));
            return 0;
        }

        HttpURLConnection conn = null;
        OutputStream os = null;
        InputStream in = null;
        int responseCode = 0;

        try {
            URL endpoint = new URL(url);
            conn = (HttpURLConnection) endpoint.openConnection();

            conn.setRequestMethod(lookupString(5));
            // Output is enabled only when there is a body to send, so empty or null data sends the
            // request without one.
            conn.setDoOutput(!TextUtils.isEmpty(data));

            if (headers != null && !headers.isEmpty()) {
                for (Map.Entry<String, String> e : headers.entrySet()) {
                    conn.setRequestProperty(e.getKey(), e.getValue());
                }
            }

            // Connect and read each time out after 5 seconds. A timeout surfaces as an
            // IOException, which is logged, so the method returns 0 or the status read so far.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);

            if (!TextUtils.isEmpty(data)) {
                os = conn.getOutputStream();
                os.write(data.getBytes(StandardCharsets.UTF_8));
                os.flush();
            }

            responseCode = conn.getResponseCode();

            if (output) {
                if (bos != null) {
                    // bos is cleared first and written only after the full body is read and
                    // unpacked, so a failed read leaves it empty rather than holding the previous
                    // response.
                    bos.reset();
                    ByteArrayOutputStream tmp = new ByteArrayOutputStream();
                    in = conn.getInputStream();
                    // For error statuses HttpURLConnection.getInputStream throws, so in that case
                    // bos stays empty while the status already read is still returned.
                    byte[] buf = new byte[512];
                    int r;
                    while ((r = in.read(buf)) >= 0) {
                        tmp.write(buf, 0, r);
                    }

                    // gunzip returns null for an empty body or a failed decompression, and bos
                    // then stays empty.
                    byte[] datas = gunzip(tmp.toByteArray());
                    if (datas != null) bos.write(datas);
                } else {
                    logger.logInfo(lookupString(6));
                }
            }

        } catch (IOException e) {
            logger.logError(e, "");
        } finally {
            if (in != null) {
                try { in.close(); } catch (IOException e) { logger.logError(e, ""); }
            }
            if (os != null) {
                try { os.close();  } catch (IOException e) { logger.logError(e, ""); }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }

        return responseCode;
    }

    /**
     * Returns null for null or empty input, and the same array for data without the GZIP magic
     * bytes. It returns the decompressed bytes on success, and null if decompression throws part
     * way, discarding any partial output.
     */
    public static byte[] gunzip(byte[] compressed) {
        if (compressed == null || compressed.length == 0) {
            logger.logDebug(lookupString(9));
            return null;
        }

        if (!isGzip(compressed)) {
            logger.logInfo(lookupString(10));
            return compressed;
        }

        logger.logInfo(lookupString(11));

        ByteArrayInputStream bis = new ByteArrayInputStream(compressed);
        GZIPInputStream gis = null;
        byte[] decompressedData = null;

        try {
            gis = new GZIPInputStream(bis);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;

            while ((len = gis.read(buffer)) > 0) {
                bos.write(buffer, 0, len);
            }

            decompressedData = bos.toByteArray();
        } catch (IOException e) {
            logger.logError(e, "");
        } finally {
            if (gis != null) {
                try {
                    gis.close();
                } catch (IOException e) {
                    logger.logError(e, "");
                }
            }
        }

        return decompressedData;
    }
}
