/*
 * Phone-and-SMS-code login request: the phone number and code fill the inherited account and
 * password fields. toJsonObject sends them as mobile and smsCode, turning null into an empty
 * string, and adds the login type fields.
 */
package cn.uc.gamesdk.sa.plugin.account.uc.phone;

import cn.uc.gamesdk.sa.plugin.account.history.model.LoginInfo;
import cn.uc.gamesdk.sa.plugin.utils.ex.json.JsonUtil;

import org.json.JSONObject;

public class LoginRequest extends LoginInfo {


    public LoginRequest(String phoneNumber, String smsCode) {
        account = phoneNumber;
        password = smsCode;
    }

    @Override
    public JSONObject toJsonObject() {
        JSONObject json = JsonUtil.build(new Object[]{"mobile", (account != null ? account : ""),
                "smsCode",  (password != null ? password : "")});

        writeLoginTypeJson(json);
        return json;
    }
}
