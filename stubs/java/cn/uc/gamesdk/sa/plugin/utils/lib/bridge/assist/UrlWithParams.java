/* Stand-in for the host SDK's UrlWithParams (outside code), written from this plug-in's call sites. */
package cn.uc.gamesdk.sa.plugin.utils.lib.bridge.assist;

import android.content.Context;

import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

import cn.uc.gamesdk.sa.plugin.root.env.AppEnvironment;
import cn.uc.gamesdk.sa.plugin.utils.ex.base.AppContextHelper;
import cn.uc.gamesdk.sa.plugin.utils.ex.url.URLEditor;
import cn.uc.gamesdk.sa.plugin.utils.lib.constants.CommonConst;
import cn.uc.gamesdk.sa.plugin.utils.lib.sdk.model.User;
import cn.uc.gamesdk.sa.plugin.utils.utdid.UTDIDUtil;

/** Appends query parameters, including the SDK's public params (game, user, device), to page URLs. */
public class UrlWithParams {
    private static final UrlWithParams INSTANCE = new UrlWithParams();

    public static UrlWithParams getInstance() {
        return INSTANCE;
    }

    /** Appends each key/value pair whose key the URL does not carry yet. */
    public String appendParamsIfNotExist(String url, String[] keyValuePairs) {
        for (int i = 0; keyValuePairs != null && i + 1 < keyValuePairs.length; i += 2) {
            if (new URLEditor(url).getQuery(keyValuePairs[i]) == null) {
                url = append(url, keyValuePairs[i], keyValuePairs[i + 1]);
            }
        }
        return url;
    }

    /** Appends every public param the URL does not carry yet. */
    public String appendParamsForUrl(String url) {
        for (Map.Entry<String, String> e : publicParams().entrySet()) {
            if (new URLEditor(url).getQuery(e.getKey()) == null) url = append(url, e.getKey(), e.getValue());
        }
        return url;
    }

    /** Appends only those of keys that are public params. */
    public String appendParamsIfExistInPublicParams(String url, String[] keys) {
        Map<String, String> params = publicParams();
        for (String k : keys) {
            if (params.containsKey(k)) url = append(url, k, params.get(k));
        }
        return url;
    }

    public String urlEncode(String s) {
        try {
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private String append(String url, String key, String value) {
        String u = url == null ? "" : url;
        String sep = u.indexOf('?') < 0 ? "?" : (u.endsWith("?") || u.endsWith("&") ? "" : "&");
        return u + sep + urlEncode(key) + "=" + urlEncode(value);
    }

    Map<String, String> publicParams() {
        Map<String, String> p = new LinkedHashMap<>();
        p.put("game_id", String.valueOf(AppEnvironment.getGameId()));
        p.put("channel_id", String.valueOf(AppEnvironment.getChannelId()));
        p.put("ucid", String.valueOf(User.instance().getUCID()));
        p.put("utdid", UTDIDUtil.getValue());
        p.put("os", "android");
        p.put("ve", CommonConst.SDK_VERSION);
        p.put("is_support_alipay_auth", String.valueOf(classExists("com.alipay.sdk.app.AuthTask")));
        p.put("is_alipay_installed", String.valueOf(packageInstalled("com.eg.android.AlipayGphone")));
        p.put("current_time_millis", String.valueOf(System.currentTimeMillis()));
        return p;
    }

    private static boolean classExists(String name) {
        try {
            Class.forName(name);
            return true;
        } catch (Throwable t) {
            return false;
        }
    }

    private static boolean packageInstalled(String pkg) {
        try {
            Context ctx = AppContextHelper.appContext();
            return ctx.getPackageManager().getPackageInfo(pkg, 0) != null;
        } catch (Throwable t) {
            return false;
        }
    }
}
