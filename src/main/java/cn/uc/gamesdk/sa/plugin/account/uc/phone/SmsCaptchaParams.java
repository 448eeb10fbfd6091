/*
 * Request body for asking the server to send an SMS code. It holds a mobile number and an optional
 * captcha id and code, and toJsonObject serializes them.
 */
package cn.uc.gamesdk.sa.plugin.account.uc.phone;

import cn.uc.gamesdk.sa.plugin.utils.ex.json.JsonUtil;
import cn.uc.gamesdk.sa.plugin.utils.ex.text.StringUtil;
import cn.uc.gamesdk.sa.plugin.utils.lib.data.IJSONObject;

import org.json.JSONObject;

public class SmsCaptchaParams implements IJSONObject {

    public String mobile;
    public String captchaId;
    public String captchaCode;

    /**
     * Starts with both captcha fields empty, so the first request carries only the mobile.
     */
    public static SmsCaptchaParams forMobile(String mobile) {
        return create(mobile, "", "");
    }

    public static SmsCaptchaParams create(String mobile, String captchaId, String captchaCode) {
        SmsCaptchaParams params = new SmsCaptchaParams();
        params.mobile = mobile;
        params.captchaId = captchaId;
        params.captchaCode = captchaCode;
        return params;
    }

    public void setCaptcha(String captchaId, String captchaCode) {
        this.captchaId = captchaId;
        this.captchaCode = captchaCode;
    }

    @Override
    public JSONObject toJsonObject() {
        // A null or empty mobile is written as "", so the mobile key is always present.
        JSONObject ret = JsonUtil.build(
                "mobile", StringUtil.isEmpty(mobile) ? "" : mobile
        );

        // The captcha fields are sent only as a pair. For example, an id with an empty code yields
        // just the mobile.
        if (!StringUtil.isEmpty(captchaId) && !StringUtil.isEmpty(captchaCode)) {
            JsonUtil.safePut(ret, "captchaId", captchaId);
            JsonUtil.safePut(ret, "captchaCode", captchaCode);
        }

        return ret;
    }
}
