/* Stand-in for the host SDK's ServiceResult (outside code), written from this plug-in's call sites. */
package cn.uc.gamesdk.sa.plugin.utils.lib.bridge.api;

import org.json.JSONObject;

/** Result of a bridge Service call; the page receives getJSONString(), i.e. the message object. */
public class ServiceResult {
    public enum Status { OK, ERROR }

    private final Status status;
    private final JSONObject message;

    public ServiceResult(Status status, JSONObject message) {
        this.status = status;
        this.message = message;
    }

    public String getJSONString() {
        return message == null ? "{}" : message.toString();
    }

    @Override
    public String toString() {
        return getJSONString();
    }
}
