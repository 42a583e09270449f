/*
 * Runs a form POST off the main thread and reports the outcome on the main thread. postForm hands
 * the work to TaskExecutor and opens a connection with five-second timeouts. sendRequest writes
 * the URL-encoded body and reads return_code from the JSON reply. postForm treats 200 as success,
 * 0 as a network error and any other value as "errCode: N", posting the matching callback through
 * mainHandler.
 */
package com.meta.android.mpg.cm.net;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import org.json.JSONObject;

public final class HttpUtil {

    /**
     * Bound to the main looper, so callbacks always run on the UI thread, whatever thread
     * TaskExecutor uses.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface ResultCallback {

        void onSuccess();

        void onFailure(String error);
    }

    public static void postForm(final String url, final Map<String, String> params,
                                final ResultCallback callback) {

        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = openConnection(url, "POST");
                if (conn != null) {
                    // Send request
                    int code = sendRequest(conn, params);
                    // This 200 is the return_code field of the response JSON, not the HTTP status;
                    // sendRequest has already required that status to be 200.
                    if (code == 200) {
                        if (callback != null) {
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onSuccess();
                                }
                            });
                        }
                    } else {
                        if (callback != null) {
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // For example, a body of {"return_code":401} yields "errCode:
                                    // 401", while a timeout, a bad status or an unparsable body
                                    // yields 0 and "network error".
                                    callback.onFailure(code == 0 ? "network error" : ("errCode: " + code));
                                }
                            });
                        }
                    }
                } else {
                    if (callback != null) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFailure("network error");
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Returns return_code from the JSON body, or 0 when the HTTP status isn't 200, the field is
     * missing or any exception occurs; streams are closed and the connection disconnected in every
     * case.
     */
    private static int sendRequest(HttpURLConnection conn, Map<String, String> params) {
        OutputStream out = null;
        BufferedReader in = null;

        String param = null;
        boolean hasParam = false;

        if (params != null && !params.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                sb.append(Uri.encode(entry.getKey()))
                        .append("=")
                        .append(Uri.encode(entry.getValue()))
                        .append("&");
            }
            // Drops the trailing ampersand, so two entries give "k1=v1&k2=v2" in whatever order
            // the map iterates.
            param = sb.substring(0, sb.length() - 1);
            if (param != null) {
                // Opens normal output
                conn.setDoOutput(true);
                hasParam = true;
            }
        }
        // Opens normal input
        conn.setDoInput(true);
        try {
            conn.connect();
            if (hasParam) {
                out = conn.getOutputStream();
                // Uri.encode has already made every key and value ASCII, so the default charset of
                // getBytes doesn't change the body.
                out.write(param.getBytes());
                out.flush();
            }
            // Check response code
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                StringBuilder sb = new StringBuilder();
                in = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
                String line = null;
                while ((line = in.readLine()) != null) {
                    sb.append(line);
                }
                // Lines are joined without separators, which JSON parsing tolerates; a body that
                // isn't JSON throws here and the method returns 0.
                return new JSONObject(sb.toString()).optInt("return_code");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return 0;
    }

    /**
     * Returns null on a malformed URL or a failed open, which postForm reports as a network error.
     */
    private static HttpURLConnection openConnection(String url, String method) {
        try {
            URL u = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) u.openConnection();
            conn.setRequestMethod(method);
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            return conn;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

}
