/* Stand-in for the host SDK's view-model request packet (outside code), written from this plug-in's call sites. */
package cn.uc.gamesdk.sa.plugin.utils.lib.network;

import org.json.JSONObject;

import cn.uc.gamesdk.sa.plugin.utils.lib.data.IJSONObject;
import cn.uc.gamesdk.sa.plugin.utils.lib.network.ok.Response;
import cn.uc.gamesdk.sa.plugin.utils.lib.network.ok.SDKHttpRequest;

/** A request for one service whose body is an IJSONObject; sent like SDKHttpRequest. */
public class SdkRequest {
    private final String service;
    private JSONObject body;

    public SdkRequest(String service) {
        this.service = service;
    }

    /** Sets the body from data.toJsonObject(). */
    @SuppressWarnings("rawtypes")
    public SdkRequest IJSONObject(IJSONObject data) {
        body = data == null ? null : data.toJsonObject();
        return this;
    }

    /** Synchronous; never null (transport failure = code -5). */
    public Response post() {
        return SDKHttpRequest.thisService(service).jsonData(body == null ? "{}" : body.toString()).post();
    }
}
