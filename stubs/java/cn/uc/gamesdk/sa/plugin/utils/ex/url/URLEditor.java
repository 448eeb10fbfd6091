/* Stand-in for the host SDK's URLEditor (outside code), written from this plug-in's call sites. */
package cn.uc.gamesdk.sa.plugin.utils.ex.url;

import java.net.URLDecoder;

/** Reads query parameters of a URL. */
public class URLEditor {
    private final String url;

    public URLEditor(String url) {
        this.url = url;
    }

    /** Decoded value of the first parameter called name, or null when absent. */
    public String getQuery(String name) {
        if (url == null || name == null) return null;
        int q = url.indexOf('?');
        if (q < 0) return null;
        String query = url.substring(q + 1);
        int hash = query.indexOf('#');
        if (hash >= 0) query = query.substring(0, hash);
        for (String part : query.split("&")) {
            int eq = part.indexOf('=');
            String key = eq < 0 ? part : part.substring(0, eq);
            if (name.equals(decode(key))) return eq < 0 ? "" : decode(part.substring(eq + 1));
        }
        return null;
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }
}
