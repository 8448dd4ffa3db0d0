// Stand-in for the maker's ibilib library (not served): fetches the remote configuration from the local
// replacement server. Its address is the system property "ta.server.url" (default http://127.0.0.1:8511).
// The callback gets (response body, null) on HTTP 200, else (null, error text), on the main thread.
package com.zenneren.mobile.ibilib;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public class IBIConfig {
    public static final String SERVER_URL_PROPERTY = "ta.server.url";

    public static String serverUrl() {
        String url = System.getProperty(SERVER_URL_PROPERTY, "http://127.0.0.1:8511");
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    public static void loadConfig(final ConfigOption option, final String deviceId, final String platform,
                                  final IBIEnvironment environment, final Function2<String, String, Unit> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String data = null;
                String error = null;
                try {
                    String query = "api_key=" + enc(option.getApiKey()) + "&app_version=" + option.getAppVersion()
                            + "&revision=" + option.getRevision() + "&lat=" + option.getLatitude()
                            + "&lng=" + option.getLongitude() + "&device_id=" + enc(deviceId)
                            + "&platform=" + enc(platform) + "&environment=" + environment.name().toLowerCase();
                    HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl() + "/config/v1/get?" + query).openConnection();
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(30000);
                    int code = connection.getResponseCode();
                    InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    if (in != null) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                        in.close();
                    }
                    String body = out.toString("UTF-8");
                    if (code == 200) data = body;
                    else error = "HTTP " + code + " " + body;
                    connection.disconnect();
                } catch (Exception e) {
                    error = String.valueOf(e);
                }
                final String finalData = data;
                final String finalError = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.invoke(finalData, finalError);
                    }
                });
            }
        }, "ibilib-config").start();
    }

    private static String enc(String value) throws Exception {
        return URLEncoder.encode(value == null ? "" : value, StandardCharsets.UTF_8.name());
    }
}
