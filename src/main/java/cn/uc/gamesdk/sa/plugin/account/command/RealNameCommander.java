/*
 * Dispatches real-name authentication requests by api name. One request starts the check flow and
 * reports only a status code. The other asks for the auth page address and reports its final URL
 * string. Both read inputs from the Bundle and return early without calling back when it is null
 * or empty. Results reach the caller only through the listener, whose type is cast to match each
 * request, and call itself returns null.
 */
package cn.uc.gamesdk.sa.plugin.account.command;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import cn.uc.gamesdk.sa.iface.ICall;
import cn.uc.gamesdk.sa.iface.open.UCCallbackListener;
import cn.uc.gamesdk.sa.plugin.account.realname.RealNameAuthFlow;
import cn.uc.gamesdk.sa.plugin.account.realname.auth.RealNameManager.AuthPageParams;
import cn.uc.gamesdk.sa.plugin.account.realname.auth.RealNameManager.AuthUrl;
import cn.uc.gamesdk.sa.plugin.utils.lib.gson.JsonObject;
import cn.uc.gamesdk.sa.plugin.utils.lib.sdk.model.User;

public class RealNameCommander implements ICall {

    @SuppressWarnings("unchecked")
    @Override
    public Bundle call(String apiName, final Bundle params, Activity activity,
            final UCCallbackListener<?> callback) {
        if ("start_real_name_authenticate".equals(apiName)) {
            startRealNameAuth(params, (UCCallbackListener<JsonObject>)callback);
        } else if ("get_real_name_auth_url".equals(apiName)) {
            getRealNameAuthUrl(params, (UCCallbackListener<String>)callback);
        }
        return null;
    }

    private void startRealNameAuth(Bundle params, final UCCallbackListener<JsonObject> callback) {
        // An empty bundle is treated like null: the request is dropped and the callback is never
        // invoked, so a caller waiting on it gets no answer.
        if (params == null || params.isEmpty()) {
            return;
        }
        final String from = params.getString("from");
        final String biz = params.getString("biz");
        new RealNameAuthFlow().checkRealName(from, biz, new RealNameAuthFlow.AuthCallback() {

            @Override
            public void onSuccess(int authType, boolean isFirstTime, boolean isFromAuthView) {
                if (callback != null) {
                    // Success reports only REQUEST_OK_CODE; the auth type and both flags are
                    // dropped and the data is always null.
                    callback.callback(RealNameAuthFlow.REQUEST_OK_CODE, null);
                }
            }

            @Override
            public void onError(int authType, int errorCode, String errorMessage) {
                if (callback != null) {
                    // The flow's error code is passed on as the status; the message is discarded.
                    callback.callback(errorCode, null);
                }
            }
        });
    }

    private void getRealNameAuthUrl(Bundle params, final UCCallbackListener<String> callback) {
        if (params == null || params.isEmpty()) {
            return;
        }
        final String realNameUrl = params.getString("real_name_url");
        final String from = params.getString("from");
        final String biz = params.getString("biz");
        // getBoolean yields false when can_cancel is absent.
        final boolean canCancel = params.getBoolean("can_cancel");
        // The last argument is true when the current User's SID is null or empty.
        AuthPageParams urlParam = new AuthPageParams(
                from, biz, canCancel, TextUtils.isEmpty(User.instance().getSID()));

        new RealNameAuthFlow().requestAuthUrl(realNameUrl, urlParam,
                new UCCallbackListener<AuthUrl>() {
            @Override
            public void callback(int statusCode, AuthUrl data) {
                handleAuthUrl(statusCode, data);
            }

            public void handleAuthUrl(int statusCode, AuthUrl authUrl) {
                if (callback != null) {
                    // The status code is passed through unchanged along with the URL taken from
                    // the AuthUrl received.
                    callback.callback(statusCode, authUrl.getFinalUrl());
                }
            }

        });
    }
}
