/* Stand-in for the host SDK's ClientExtraInfo (outside code), written from this plug-in's call sites. */
package cn.uc.gamesdk.sa.plugin.utils.lib.network.protocol;

import android.os.Build;

import org.json.JSONObject;

import cn.uc.gamesdk.sa.plugin.utils.ex.json.JsonUtil;
import cn.uc.gamesdk.sa.plugin.utils.utdid.UTDIDUtil;

/** Extra client (device) information sent to pages and the server. */
public class ClientExtraInfo {
    public JSONObject get() {
        return JsonUtil.build("brand", Build.BRAND, "model", Build.MODEL, "osVer", Build.VERSION.RELEASE,
                "sdkInt", Build.VERSION.SDK_INT, "utdid", UTDIDUtil.getValue());
    }
}
