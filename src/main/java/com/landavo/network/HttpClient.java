/*
 * Sends a GET or a form-encoded POST with HttpURLConnection and hands the outcome to an
 * OnHttpResult on the calling thread. get appends its name/value pairs to the url's query and post
 * encodes its map as the body; both go through request, which treats a null body as a GET.
 * onSuccess gets the body of a 2xx answer as UTF-8 text, while another status or an exception goes
 * to onFailure.
 */
package com.landavo.network;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Blocking HTTP calls on the calling thread; the answer goes to the OnHttpResult passed in.
 */
public class HttpClient {

    /**
     * Code given to onFailure when no HTTP status came back (an I/O error).
     */
    public static final int CODE_IO_ERROR = -1;

    public interface OnHttpResult {
        void onSuccess(String result);

        void onFailure(int code, String exception);
    }

    /**
     * @param params name, value, name, value... sent as the query
     */
    public static void get(String url, OnHttpResult result, String... params) {
        StringBuilder query = new StringBuilder();
        // Pairs are read two at a time; an odd last element has no value and is dropped, so ("a",
        // "1", "b") sends only a=1.
        for (int i = 0; i + 1 < params.length; i += 2)
            append(query, params[i], params[i + 1]);
        if (query.length() > 0)
            url += (url.contains("?") ? "&" : "?") + query;
        request(url, null, result);
    }

    public static void post(String url, OnHttpResult result, HashMap<String, String> params) {
        StringBuilder body = new StringBuilder();
        // HashMap order decides the order of the fields; an empty map gives an empty but non-null
        // body, so the request is still a POST.
        for (Map.Entry<String, String> entry : params.entrySet())
            append(body, entry.getKey(), entry.getValue());
        request(url, body.toString(), result);
    }

    private static void append(StringBuilder sb, String name, String value) {
        try {
            if (sb.length() > 0)
                sb.append('&');
            // URLEncoder writes a space as + and & as %26, so a value can't split into extra
            // pairs.
            sb.append(URLEncoder.encode(name, "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * A GET when body is null, else a form-encoded POST of body.
     */
    private static void request(String url, String body, OnHttpResult result) {
        String answer;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            try {
                if (body != null) {
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    OutputStream out = conn.getOutputStream();
                    out.write(body.getBytes("UTF-8"));
                    out.close();
                }
                // Asking for the status sends the request; a non-2xx status goes to onFailure with
                // the server's reason phrase and the body is never read.
                int code = conn.getResponseCode();
                if (code / 100 != 2) {
                    result.onFailure(code, conn.getResponseMessage());
                    return;
                }
                InputStream in = conn.getInputStream();
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1)
                    bytes.write(buffer, 0, n);
                in.close();
                answer = bytes.toString("UTF-8");
            } finally {
                conn.disconnect();
            }
        } catch (Exception e) {
            result.onFailure(CODE_IO_ERROR, e.toString());
            return;
        }
        // Called outside the try, so an exception thrown by onSuccess is not reported through
        // onFailure as an I/O error.
        result.onSuccess(answer);
    }
}
