/* Stand-in for a third-party sign-in service's AuthTask (outside code), written from this plug-in's call sites. */
package com.alipay.sdk.app;

import android.app.Activity;

import java.net.URLEncoder;
import java.security.MessageDigest;

/**
 * Plain stand-in for the sign-in service: instead of asking the user, it answers at once with a
 * result built from authInfo: "status=ok&auth_code=<digest of authInfo>&auth_info=<authInfo,
 * URL-encoded>". Null for a missing authInfo or activity.
 */
public class AuthTask {
    private final Activity activity;

    public AuthTask(Activity activity) {
        this.activity = activity;
    }

    public String auth(String authInfo, boolean showLoading) {
        if (authInfo == null || authInfo.isEmpty() || activity == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(authInfo.getBytes("UTF-8"));
            StringBuilder code = new StringBuilder();
            for (int i = 0; i < 16; i++) {
                code.append(String.format("%02x", digest[i] & 0xff));
            }
            return "status=ok&auth_code=" + code + "&auth_info=" + URLEncoder.encode(authInfo, "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }
}
