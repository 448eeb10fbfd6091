/* Stand-in for the host SDK's RemoteDataSource (outside code), written from this plug-in's call sites. */
package cn.uc.gamesdk.sa.plugin.utils.lib.vm.data.remote;

import org.json.JSONObject;

import cn.uc.gamesdk.sa.plugin.utils.lib.network.SdkRequest;
import cn.uc.gamesdk.sa.plugin.utils.lib.network.ok.Response;

/** Loads a property from the account server: one request to getService(), shaped by buildRequest. */
public abstract class RemoteDataSource {
    protected abstract String getService();

    protected SdkRequest buildRequest(SdkRequest packet) {
        return packet;
    }

    /** Runs the request synchronously (call off the UI thread); never null. */
    public RemoteResponse<JSONObject> fetch() {
        RemoteResponse<JSONObject> r = new RemoteResponse<JSONObject>();
        try {
            SdkRequest request = buildRequest(new SdkRequest(getService()));
            Response answer = request.post();
            r.code = answer.code();
            r.message = answer.message();
            r.data = answer.data();
        } catch (RuntimeException e) {
            r.code = -5;
            r.message = String.valueOf(e.getMessage());
        }
        r.result = r.data;
        return r;
    }
}
