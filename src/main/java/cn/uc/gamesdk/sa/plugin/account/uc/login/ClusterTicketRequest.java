/*
 * Login request body that carries a service ticket in LoginInfo's inherited password field.
 * toJsonObject sends clusterCode and serviceTicket, using empty strings for nulls, and then
 * appends the login-type fields through writeLoginTypeJson.
 */
package cn.uc.gamesdk.sa.plugin.account.uc.login;

import cn.uc.gamesdk.sa.plugin.account.history.model.LoginInfo;
import cn.uc.gamesdk.sa.plugin.utils.ex.json.JsonUtil;

import org.json.JSONObject;

public class ClusterTicketRequest extends LoginInfo {

    private String clusterCode;

    public ClusterTicketRequest(String account, String serviceTicket, String clusterCode) {
        this.account = account;
        this.password = serviceTicket;
        this.clusterCode = clusterCode;
    }

    @Override
    public JSONObject toJsonObject() {
        JSONObject object = JsonUtil.build("clusterCode", clusterCode == null ? "" : clusterCode, "serviceTicket",
                password == null ? "" : password);
        writeLoginTypeJson(object);
        return object;
    }

}
