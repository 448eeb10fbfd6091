/* Stand-in for the host SDK's HTTP request to the account server (outside code), written from this plug-in's call sites. */
package cn.uc.gamesdk.sa.plugin.utils.lib.network.ok;

import android.text.TextUtils;
import android.util.Log;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import cn.uc.gamesdk.sa.plugin.root.config.DeviceDefaults;
import cn.uc.gamesdk.sa.plugin.root.env.AppEnvironment;
import cn.uc.gamesdk.sa.plugin.utils.lib.json.GsonUtil;
import cn.uc.gamesdk.sa.plugin.utils.utdid.UTDIDUtil;

/**
 * A synchronous POST of {"service", "data", "client"} to the URL in the system property
 * account.server.url. post() never returns null: a transport failure is a Response with code -5.
 */
public class SDKHttpRequest {
    public static final String URL_PROPERTY = "account.server.url";
    private static final String TAG = "SDKHttpRequest";

    private final String service;
    private String body = "{}";

    private SDKHttpRequest(String service) {
        this.service = service;
    }

    public static SDKHttpRequest thisService(String serviceName) {
        return new SDKHttpRequest(serviceName);
    }

    /** Sends rawJson as it is. */
    public SDKHttpRequest jsonData(String rawJson) {
        body = TextUtils.isEmpty(rawJson) ? "{}" : rawJson;
        return this;
    }

    /** Sends the bean serialized with GsonUtil (only @Expose fields, under their @SerializedName). */
    public SDKHttpRequest jsonData(Object bean) {
        body = bean == null ? "{}" : GsonUtil.toJson(bean);
        return this;
    }

    public Response post() {
        return post(service, body);
    }

    private static Response post(String service, String dataJson) {
        String url = System.getProperty(URL_PROPERTY);
        if (TextUtils.isEmpty(url)) return Response.failure("account server url is not set");
        HttpURLConnection conn = null;
        try {
            JSONObject packet = new JSONObject();
            packet.put("service", service);
            packet.put("data", new JSONObject(dataJson));
            packet.put("client", clientInfo());
            byte[] out = packet.toString().getBytes(StandardCharsets.UTF_8);
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(15000);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            conn.setFixedLengthStreamingMode(out.length);
            try (OutputStream os = conn.getOutputStream()) {
                os.write(out);
            }
            int status = conn.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) return Response.failure("HTTP " + status);
            Response response = Response.parse(readAll(conn.getInputStream()));
            Log.d(TAG, service + " -> " + response.code() + " " + response.message());
            return response;
        } catch (Exception e) {
            Log.w(TAG, service + " failed: " + e);
            return Response.failure("网络没有响应，请稍后再试");
        } finally {
            if (conn != null) conn.disconnect();
        }
    }

    /** Who is asking: the device id (the UTDID, or the default id) and the game. */
    private static JSONObject clientInfo() throws Exception {
        String device = UTDIDUtil.getValue();
        JSONObject client = new JSONObject();
        client.put("utdid", TextUtils.isEmpty(device) ? DeviceDefaults.DEFAULT_DEVICE_ID : device);
        client.put("gameId", AppEnvironment.getGameId());
        return client;
    }

    private static String readAll(InputStream in) throws Exception {
        try (InputStream is = in) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            for (int n; (n = is.read(chunk)) > 0; ) buf.write(chunk, 0, n);
            return new String(buf.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
