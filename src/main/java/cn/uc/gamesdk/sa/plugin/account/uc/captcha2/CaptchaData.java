/*
 * Holds the id and image of a captcha returned after a failed login or activation, and converts it
 * to and from JSON under the keys captchaImage and captchaId. fromJsonString parses text and hands
 * off to fromJson, and toString emits toJson, so a string written by toString can be read back by
 * fromJsonString.
 */
package cn.uc.gamesdk.sa.plugin.account.uc.captcha2;

import cn.uc.gamesdk.sa.plugin.utils.ex.base.Check;
import cn.uc.gamesdk.sa.plugin.utils.ex.text.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录及激活失败时验证码相关数据
 */
public class CaptchaData {
    
    /**
     * 验证码图片的key
     */
    private static final String CAPTCHA_IMAGE_KEY = "captchaImage";
    
    /**
     * 验证Id
     */
    private static final String CAPTCHA_ID_KEY = "captchaId";
    
    /**
     * 验证码图片
     */
    public String captchaImage;
    
    /**
     * 验证码Id
     */
    public String captchaId;
    
    public CaptchaData() {
        
    }
    
    /**
     * Both values must be non-empty, otherwise both fields stay null; for example ("id1", "")
     * yields an object whose fields are both null.
     */
    public CaptchaData(String captchaId, String captchaImage) {
        if (!StringUtil.isEmpty(captchaId) && !StringUtil.isEmpty(captchaImage)) {
            this.captchaImage = captchaImage;
            this.captchaId = captchaId;
        }
    }
    
    @Override
    public String toString() {
        return toJson().toString();
    }
    
    /**
     * Returns null for null input and for text that is not a JSON object, after printing the parse
     * error.
     */
    public static CaptchaData fromJsonString(String jsonString) {
        CaptchaData captchaInfo = null;
        if (jsonString != null) {
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                captchaInfo = fromJson(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return captchaInfo;
    }
    
    public static CaptchaData fromJson(JSONObject json) {
        CaptchaData captchaInfo = null;
        // optString with a null fallback leaves a field null when its key is absent.
        if (json != null) {
            captchaInfo = new CaptchaData();
            captchaInfo.captchaImage = json.optString(CAPTCHA_IMAGE_KEY, null);
            captchaInfo.captchaId = json.optString(CAPTCHA_ID_KEY, null);
            // Either key missing discards the object, so callers get null, never a half-filled
            // captcha.
            if (captchaInfo.captchaImage == null || captchaInfo.captchaId == null) {
                Check.d(false, "captcha info arg error:" + captchaInfo.toJson().toString());
                captchaInfo = null;
            }
        }
        return captchaInfo;
    }
    
    /**
     * org.json drops a key when put is given null, so fields left null are omitted from the
     * output.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(CAPTCHA_IMAGE_KEY, captchaImage);
            json.put(CAPTCHA_ID_KEY, captchaId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
