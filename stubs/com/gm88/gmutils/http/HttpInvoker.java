// Replacement for the GM SDK's HTTP helper (outside code, not served by any registry): a real form POST
// on a background thread; the body, or null on any failure, reaches the listener on the main thread.
package com.gm88.gmutils.http;

import android.os.Handler;
import android.os.Looper;

import com.gm88.gmutils.SDKLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class HttpInvoker {

    public interface OnResponsetListener {
        void OnResponse(String json);
    }

    public void postAsync(final String url, final Map<String, String> params, final OnResponsetListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String body = post(url, params);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.OnResponse(body);
                    }
                });
            }
        }).start();
    }

    private static String post(String url, Map<String, String> params) {
        try {
            StringBuilder form = new StringBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes("UTF-8"));
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, n);
                }
                return bytes.toString("UTF-8");
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            SDKLog.e("HttpInvoker", "post failed: " + url, e);
            return null;
        }
    }
}
