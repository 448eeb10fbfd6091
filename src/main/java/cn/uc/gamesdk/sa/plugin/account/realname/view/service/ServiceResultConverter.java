/*
 * Builds the uniform reply for bridge services: a JSON object with data, success and msg, wrapped
 * in a ServiceResult with status OK. success, failure and the exception and not-found helpers all
 * funnel into toServiceResult. That method returns one shared, prebuilt object for a plain success
 * and builds a fresh object in every other case.
 */
package cn.uc.gamesdk.sa.plugin.account.realname.view.service;

import cn.uc.gamesdk.sa.plugin.utils.ex.text.StringUtil;
import cn.uc.gamesdk.sa.plugin.utils.lib.log.UCLog;
import cn.uc.gamesdk.sa.plugin.utils.lib.bridge.api.ServiceResult;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceResultConverter {

    public static final String SERVICE_NAME = "ServiceResultConverter";

    private static final String KEY_DATA = "data";
    private static final String KEY_SUCCESS = "success";
    private static final String KEY_MSG = "msg";
    private static final String KEY_CODE = "code";

    // 全默认的，简单的success
    private static final JSONObject DEFAULT_RESULT;
    static {
        DEFAULT_RESULT = new JSONObject();

        try {
            // With org.json, putting null removes the key, so this object ends up holding only
            // success and code. Code appears only here, never in the objects built in
            // toServiceResult.
            DEFAULT_RESULT.put(KEY_DATA, null);
            DEFAULT_RESULT.put(KEY_SUCCESS, true);
            DEFAULT_RESULT.put(KEY_MSG, null);
            DEFAULT_RESULT.put(KEY_CODE, 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static ServiceResult toServiceResult(
            boolean success, Object data, String msg) {
        JSONObject obj;

        // 默认的快速返回
        if (success && data == null && StringUtil.isNullOrEmpty(msg)) {
            // The same instance goes to every caller, so a change made to one returned object
            // would show up in later default replies.
            obj = DEFAULT_RESULT;
        } else {
            obj = new JSONObject();
            try {
                // A null data or msg drops that key. A non-default success keeps msg as "",
                // because success passes an empty string.
                obj.put(KEY_DATA, data);
                obj.put(KEY_SUCCESS, success);
                obj.put(KEY_MSG, msg);
            } catch (JSONException e) {
                UCLog.error(SERVICE_NAME, "toServiceResult", "",
                        e, 2);
            }
        }

        // The status is OK even for failures; the outcome is carried only by the success field.
        return new ServiceResult(ServiceResult.Status.OK, obj);
    }

    /**
     * 构造一个成功的ServiceResult，data可空，JSONObject,Number,String类型可以
     */
    public static ServiceResult success(Object data) {
        return toServiceResult(true, data, "");
    }

    /**
     * 构造一个失败的ServiceResult，传入错误消息即可
     */
    public static ServiceResult failure(String msg) {
        return toServiceResult(false, null, msg);
    }

    /**
     * 构造异常的ServiceResult
     */
    public static ServiceResult failureFromException(String methodName, Exception e) {
        // For example, methodName "getGameInfo" with message "x" gives
        // "Method=getGameInfo,Error=x".
        String msg = "Method=" + methodName + ",Error=" + e.getMessage();
        return failure(msg);
    }

    /**
     * 取得异常的字符串表示形式
     */
    public static String exceptionMessage(String methodName, Exception e) {
        String msg = "Method=" + methodName + ",Error=" + e.getMessage();
        // Builds the same failure as failureFromException but returns the ServiceResult's toString
        // instead of the object.
        return failure(msg).toString();
    }

    /**
     * 没找到指定服务
     */
    public static ServiceResult serviceNotFound(String serviceName, String action) {
        String msg = "Service=" + serviceName + ",Action=" + action + " not found";
        return failure(msg);
    }
    
    public static ServiceResult fromJson(JSONObject jsonObject) {
    	// Wraps a caller-built object as is, with status OK, without adding success, msg or data
    	// keys.
    	return new ServiceResult(ServiceResult.Status.OK, jsonObject);
    }
}
