/*
 * Bridge service that lets pages in the SDK's web container read SDK, game, user, phone and
 * network details. Pages can also show a toast, show or hide a loading indicator, and close the
 * window. execute maps each action name to a private builder. Each builder fills a JSONObject and
 * wraps it with ServiceResultConverter, turning JSON errors into failure results; unknown actions
 * get a not-found failure. The static pageParams map is shared by every instance, so one page can
 * store a value that a later page reads, until clearPageParams empties it.
 */
package cn.uc.gamesdk.sa.plugin.account.realname.view.service;

import cn.uc.gamesdk.sa.plugin.account.history.LoginRecordManager;
import cn.uc.gamesdk.sa.plugin.account.history.LoginType;
import cn.uc.gamesdk.sa.plugin.account.realname.view.loading.SimpleLoading;
import cn.uc.gamesdk.sa.plugin.root.env.AppEnvironment;
import cn.uc.gamesdk.sa.plugin.utils.ex.base.AppContextHelper;
import cn.uc.gamesdk.sa.plugin.utils.ex.device.PhoneInfoUtil;
import cn.uc.gamesdk.sa.plugin.utils.ex.display.DisplayUtil;
import cn.uc.gamesdk.sa.plugin.utils.ex.settings.Prefs;
import cn.uc.gamesdk.sa.plugin.utils.lib.bridge.api.BridgeInterface;
import cn.uc.gamesdk.sa.plugin.utils.lib.bridge.api.Service;
import cn.uc.gamesdk.sa.plugin.utils.lib.bridge.api.ServiceResult;
import cn.uc.gamesdk.sa.plugin.utils.lib.bridge.webview.IWebContainer;
import cn.uc.gamesdk.sa.plugin.utils.lib.constants.CommonConst;
import cn.uc.gamesdk.sa.plugin.utils.lib.log.UCLog;
import cn.uc.gamesdk.sa.plugin.utils.lib.network.protocol.ClientExtraInfo;
import cn.uc.gamesdk.sa.plugin.utils.lib.sdk.model.Brand;
import cn.uc.gamesdk.sa.plugin.utils.lib.sdk.model.User;
import cn.uc.gamesdk.sa.plugin.utils.net.APNUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonService extends Service {

    public static final String SERVICE_NAME = "CommonService";

    private static final String ACTION_GET_SDK_INFO = "getSdkInfo";
    private static final String ACTION_GET_GAME_INFO = "getGameInfo";
    private static final String ACTION_GET_CURR_USER = "getCurrUser";
    private static final String ACTION_GET_PHONE_INFO = "getPhoneInfo";
    private static final String ACTION_GET_NETWORK_INFO = "getNetworkInfo";
    private static final String ACTION_SET_PAGE_PARAMS = "setPageParams";
    private static final String ACTION_GET_PAGE_PARAMS = "getPageParams";
    private static final String ACTION_CLEAR_PAGE_PARAMS = "clearPageParams";
    private static final String ACTION_TOAST = "toast";
    private static final String ACTION_SHOW_LOADING = "showloadingIndicator";
    private static final String ACTION_HIDE_LOADING = "hideLoadingIndicator";
    private static final String ACTION_FINISH_WINDOW = "finishWindow";

    /**
     * Static, unsynchronized and shared by all instances. Keys come from the page; a value is
     * whatever JSON value was sent, or null when "value" is absent.
     */
    public static HashMap<String, Object> pageParams = new HashMap<String, Object>();

    @Override
    public void setContext(BridgeInterface ctx) {
        // A context that is not an IWebContainer is only logged, not rejected; finishWindow checks
        // the type again before casting.
        super.setContext(ctx);
        // 检验参数, 防止传错了
        if (!(ctx instanceof IWebContainer)) {
            UCLog.warn(SERVICE_NAME, "setContext", "You should " +
                    "pass the object both implement BridgeInterface and " +
                    "IWebContainer");
        }
    }

    @Override
    public boolean isSynch(String action) {
        // 所有action均同步执行
        return true;
    }

    @Override
    public ServiceResult execute(String action, JSONObject paramObj, String callbackId) {

        if (ACTION_GET_SDK_INFO.equals(action)) {
            return buildSdkInfo();
        } else if (ACTION_GET_GAME_INFO.equals(action)) {
            return buildGameInfo();
        } else if (ACTION_GET_CURR_USER.equals(action)) {
            return buildCurrUser();
        } else if (ACTION_FINISH_WINDOW.equals(action)) {
            return finishWindow(paramObj);
        } else if (ACTION_GET_PHONE_INFO.equals(action)) {
            return buildPhoneInfo();
        } else if (ACTION_GET_NETWORK_INFO.equals(action)) {
            return buildNetworkInfo();
        } else if (ACTION_SET_PAGE_PARAMS.equals(action)) {
            return setPageParams(paramObj);
        } else if (ACTION_GET_PAGE_PARAMS.equals(action)) {
            return getPageParams(paramObj);
        } else if (ACTION_CLEAR_PAGE_PARAMS.equals(action)) {
            return clearPageParams();
        } else if (ACTION_TOAST.equals(action)) {
            return showToast(paramObj);
        } else if (ACTION_SHOW_LOADING.equals(action)) {
            return showLoadingIndicator();
        }else if (ACTION_HIDE_LOADING.equals(action)) {
            return hideLoadingIndicator();
        }
        // Reached for any action name not matched above, including null.
        return ServiceResultConverter.serviceNotFound(SERVICE_NAME, action);
    }

    /**
     * 取得SDK信息
     */
    private ServiceResult buildSdkInfo() {
        JSONObject retObj = new JSONObject();
        try {
            retObj.put("uiStyle", "loginwidget");
            retObj.put("ve", CommonConst.SDK_VERSION);
            retObj.put("os", "android");
            retObj.put("fr", CommonConst.FROM);
            retObj.put("ex", new ClientExtraInfo().get());
            // si is read from preferences and falls back to an empty string when unset.
            retObj.put("si", Prefs.get("cn.uc.gamesdk.si", ""));
            // Build.VERSION.SDK is the API level as a string, while RELEASE is the user-visible
            // version name.
            retObj.put("androidSdkVer", android.os.Build.VERSION.SDK);
            retObj.put("androidSdkRelease", android.os.Build.VERSION.RELEASE);
            retObj.put("model", android.os.Build.MODEL);
            // Screen width and height are sent twice, under "res-x"/"res-y" and "resX"/"resY",
            // with the same values.
            retObj.put("res-x", DisplayUtil.getScreenWidth());
            retObj.put("res-y", DisplayUtil.getScreenHeight());
            retObj.put("resX", DisplayUtil.getScreenWidth());
            retObj.put("resY", DisplayUtil.getScreenHeight());
            retObj.put("ignoreVersion", true);
        } catch (Exception e) {
            return ServiceResultConverter.failureFromException(ACTION_GET_SDK_INFO, e);
        }
        return ServiceResultConverter.success(retObj);
    }

    /**
     * 取得游戏信息
     */
    private ServiceResult buildGameInfo() {
        JSONObject retObj = new JSONObject();
        try {
            retObj.put("gameId", AppEnvironment.getGameId());
            retObj.put("channelId", AppEnvironment.getChannelId());
            retObj.put("resFlag", Brand.current());
        } catch (JSONException e) {
            return ServiceResultConverter.failureFromException(ACTION_GET_GAME_INFO, e);
        }
        return ServiceResultConverter.success(retObj);
    }

    /**
     * 取得当前用户信息
     */
    private ServiceResult buildCurrUser() {
        JSONObject retObj = new JSONObject();
        try {
            retObj.put("sid", User.instance().getSID());
            retObj.put("ucid", User.instance().getUCID());
            // "account" and "nickname" both carry the user's nickname.
            retObj.put("account", User.instance().getNickName());
            retObj.put("gameName", AppEnvironment.getGameName());
            retObj.put("isDebug", false);
            retObj.put("nickname", User.instance().getNickName());

            boolean loginSucc = User.instance().hasLogin();
            // The login record is read only while a user is logged in; otherwise the type is
            // LoginType.INVALID.
            int accountType = (loginSucc) ?
                    LoginRecordManager.getInstance().getAccountType() : LoginType.INVALID;
            // INVALID becomes an empty string; any other type becomes its decimal string, so 3
            // becomes "3".
            retObj.put("accountType", accountType == LoginType.INVALID ? "" : "" + accountType);

        } catch (JSONException e) {
            return ServiceResultConverter.failureFromException(ACTION_GET_CURR_USER, e);
        }
        return ServiceResultConverter.success(retObj);
    }

    /**
     * 取得手机信息：mobileNumber、imei、imsi、iccid、mac共5个字段
     */
    private ServiceResult buildPhoneInfo() {
        JSONObject retObj = new JSONObject();
        // The values are fetched outside the try, so an exception from PhoneInfoUtil is not turned
        // into a failure result. With org.json, a null value passed to put removes the key, so
        // that field is simply absent.
        String mobileNumber = PhoneInfoUtil.getMobileNum();
        String imsi = PhoneInfoUtil.getIMSI();
        String imei = PhoneInfoUtil.getIMEI();
        String iccid = PhoneInfoUtil.getICCID();
        String mac = PhoneInfoUtil.getMAC();
        try {
            retObj.put("mobileNumber", mobileNumber);
            retObj.put("imei", imei);
            retObj.put("imsi", imsi);
            retObj.put("iccid", iccid);
            retObj.put("mac", mac);
        } catch (JSONException e) {
            return ServiceResultConverter.failureFromException(ACTION_GET_PHONE_INFO, e);
        }
        return ServiceResultConverter.success(retObj);
    }

    /**
     * 取得网络信息
     */
    private ServiceResult buildNetworkInfo() {
        JSONObject retObj = new JSONObject();
        try {
            String apnName = APNUtil.getApnName();
            retObj.put("apnType", apnName);
        } catch (JSONException e) {
            e.printStackTrace();
            // The stack trace is printed before the failure result is built.
            return ServiceResultConverter.failureFromException(ACTION_GET_NETWORK_INFO, e);
        }
        return ServiceResultConverter.success(retObj);
    }
    
    private ServiceResult setPageParams(JSONObject paramObj){
        // A missing "key" yields null and is rejected, but an empty string "" is still accepted as
        // a key.
        String key = paramObj.optString("key", null);
        Object value = paramObj.opt("value");
        if (null == key)
        	return ServiceResultConverter.failure("key值不能为空");
        // Storing an existing key replaces its earlier value.
        pageParams.put(key, value);
        return ServiceResultConverter.success(null);
    }
    
    private ServiceResult getPageParams(JSONObject paramObj){
        String key = paramObj.optString("key", null);
        if (null == key)
        	return ServiceResultConverter.failure("key值不能为空");
        // A key that was never set still returns success with null data, which is the same reply
        // as the default success.
        return ServiceResultConverter.success(pageParams.get(key));
    }
    
    private ServiceResult clearPageParams(){
    	// Empties the map for every page and instance, because the map is static.
    	pageParams.clear();
        return ServiceResultConverter.success(null);
    }
    
    private ServiceResult showToast(JSONObject paramObj){
    	// optString without a fallback returns "" when "msg" is missing, so an empty toast is
    	// requested rather than an error.
    	String msg = paramObj.optString("msg");
    	AppContextHelper.toast(msg);
    	return ServiceResultConverter.success(null);
    }
    
    private ServiceResult showLoadingIndicator() {
	UCLog.debug(SERVICE_NAME,"showLoadingIndicator","H5  call showLoadingIndicator");
        // Returns success right after the call; the reply does not confirm that the indicator
        // appeared.
        SimpleLoading.show();
        return ServiceResultConverter.success(null);
    }
    
    private ServiceResult hideLoadingIndicator() {
	UCLog.debug(SERVICE_NAME,"hideLoadingIndicator","H5  call hideLoadingIndicator");
        SimpleLoading.dismiss();
        return ServiceResultConverter.success(null);
    }

    /**
     * 通知网页容器退出
     */
    private ServiceResult finishWindow(JSONObject paramObj) {
        // If the bridge is not a web container, nothing is closed but success is still returned.
        // paramObj is handed to onExitSDK as is.
        if (bridge instanceof IWebContainer) {
            IWebContainer container = (IWebContainer) bridge;
            container.onExitSDK(paramObj);
        }
        return ServiceResultConverter.success(null);
    }

}
