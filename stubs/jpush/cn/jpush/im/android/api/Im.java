// Part of the JMessage stand-in (cn.jpush.im, not served; not the real library): its link to the
// IM state that the stand-in server keeps (endpoints im/...). The system property somatik.im
// names that server (by default somatik.server's). Calls run off the main thread and answer on it.
package cn.jpush.im.android.api;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class Im {
    public interface Answer {
        void got(int code, String message, JsonElement data);
    }

    private static final Gson GSON = new Gson();

    public static String encode(String value) {
        return URLEncoder.encode(String.valueOf(value), StandardCharsets.UTF_8);
    }

    public static void call(final String path, final String query, final Object body, final Answer answer) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            int code;
            String message;
            JsonElement data = null;
            try {
                String base = System.getProperty("somatik.im", System.getProperty("somatik.server", ""));
                HttpURLConnection c = (HttpURLConnection) new URL(base + path + (query == null ? "" : "?" + query)).openConnection();
                if (body != null) {
                    c.setRequestMethod("POST");
                    c.setDoOutput(true);
                    c.setRequestProperty("Content-Type", "application/json");
                    try (OutputStream os = c.getOutputStream()) {
                        os.write(GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
                    }
                }
                JsonObject reply = GSON.fromJson(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8), JsonObject.class);
                code = reply.get("code").getAsInt();
                message = reply.has("msg") ? reply.get("msg").getAsString() : "";
                data = reply.get("data");
            } catch (Exception e) {
                code = 871310;
                message = "network unavailable: " + e.getMessage();
            }
            final int fCode = code;
            final String fMessage = message;
            final JsonElement fData = data;
            main.post(() -> answer.got(fCode, fMessage, fData));
        }).start();
    }
}
