/*
 * Bridge service that answers the "alipayAuth" action by running the Alipay SDK's AuthTask on the
 * Activity behind the plugin context and returning its raw result string. execute dispatches the
 * action and turns any other action into a not-found failure. It then logs the reply JSON with
 * password values masked. authWithAlipay checks three things in order: the SDK class is present,
 * authInfo is not blank, and an Activity can be obtained. Each failed check becomes a failure
 * result with a message instead of an exception.
 */
package cn.uc.gamesdk.sa.plugin.account.realname.view.service;

import android.app.Activity;

import cn.uc.gamesdk.sa.plugin.utils.ex.json.JsonUtil;
import cn.uc.gamesdk.sa.plugin.utils.lib.log.UCLog;
import cn.uc.gamesdk.sa.plugin.utils.lib.bridge.api.Service;
import cn.uc.gamesdk.sa.plugin.utils.lib.bridge.api.ServiceResult;
import cn.uc.gamesdk.sa.plugin.utils.lib.plugin.PluginContextWrapper;

import com.alipay.sdk.app.AuthTask;

import org.json.JSONObject;

public class AlipayLoginService extends Service {

    public static final String SERVICE_NAME = "LoginService";

    private static final String ACTION_ALIPAY_AUTH = "alipayAuth";

    @Override
    public ServiceResult execute(String action, JSONObject paramObj, String callbackId) {

        ServiceResult result = null;

        if (ACTION_ALIPAY_AUTH.equals(action)) {
            result = authWithAlipay(paramObj);
        }
        // An unknown action leaves result null, so the fallback guarantees a non-null reply.
        if (result == null) {
            result = ServiceResultConverter.serviceNotFound(SERVICE_NAME, action);
        }

        String msg = result.getJSONString();
        // The non-greedy regex replaces each password value with "*" in the logged string only;
        // the returned result is unchanged.
        if (msg.contains("\"password\":\"")) {
            msg = msg.replaceAll("\"password\":\".*?\"", "\"password\":\"*\"");
        }
        UCLog.debug(SERVICE_NAME, action, msg);
        return result;
    }

    private ServiceResult authWithAlipay(JSONObject paramObj) {
        ServiceResult result;

        // The class probe comes first because a missing SDK would raise NoClassDefFoundError at
        // new AuthTask. That is an Error, and the catch for Exception below would not stop it.
        if (!isAlipayAvailable()) {
            result = ServiceResultConverter.failure("不支持支付宝快登");
        } else {
            String authInfo = paramObj.optString("authInfo", null);
            // A whitespace-only authInfo such as "  " counts as missing, the same as an absent
            // key.
            if (authInfo == null || authInfo.trim().isEmpty()) {
                result = ServiceResultConverter.failure("缺少 authInfo 参数");
            } else {
                try {
                    Activity activity = PluginContextWrapper.toActivity(contextProvider.getContext());
                    if (activity != null) {
                        AuthTask authTask = new AuthTask(activity);
                        String authResult = authTask.auth(authInfo, true);
                        if (authResult == null) {
                            String msg = "支付宝快登返回结果为空";
                            UCLog.debug(SERVICE_NAME, ACTION_ALIPAY_AUTH, msg);
                            result = ServiceResultConverter.failure(msg);
                        } else {
                            // The SDK's result string is passed on unparsed under the single key
                            // "authResult".
                            JSONObject data = JsonUtil.build(new Object[]{
                                    "authResult", authResult
                            });
                            result = ServiceResultConverter.success(data);
                        }
                    } else {
                        String msg = "非法的context类型，无法找到匹配的activiy对象";
                        UCLog.warn(SERVICE_NAME, ACTION_ALIPAY_AUTH, msg);
                        result = ServiceResultConverter.failure(msg);
                    }


                } catch (Exception e) {
                    // Any exception from the context lookup or the SDK call becomes a failure
                    // result that carries its message.
                    String msg = "调用支付宝快登出现异常：" + e.getMessage();
                    UCLog.debug(SERVICE_NAME, ACTION_ALIPAY_AUTH, msg);
                    result = ServiceResultConverter.failure(msg);
                }
            }
        }

        return result;
    }

    private boolean isAlipayAvailable() {

        boolean canAuth = false;

        try {
            // Loading the class by name tests whether the SDK is on the classpath without linking
            // to it directly.
            Class.forName("com.alipay.sdk.app.AuthTask");
            canAuth = true;
        } catch (ClassNotFoundException e) {
            UCLog.debug(SERVICE_NAME, ACTION_ALIPAY_AUTH, "不存在支付宝快登SDK");
        }

        return canAuth;
    }
}
