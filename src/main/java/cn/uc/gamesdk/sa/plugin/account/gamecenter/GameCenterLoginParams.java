/*
 * Wraps a service-ticket history record as login info for game center third-party login.
 * fromHistory packs the cluster code and service ticket into the password as "cluster|ticket".
 * toJsonObject splits that password back into the two fields for upload, so both methods depend on
 * that format.
 */
package cn.uc.gamesdk.sa.plugin.account.gamecenter;

import cn.uc.gamesdk.sa.plugin.account.history.model.LoginInfo;
import cn.uc.gamesdk.sa.plugin.account.common.FloaterLog;
import cn.uc.gamesdk.sa.plugin.account.uc.login.ServiceTicketHistory;
import cn.uc.gamesdk.sa.plugin.utils.ex.base.Check;
import cn.uc.gamesdk.sa.plugin.utils.ex.json.JsonUtil;

import org.json.JSONObject;

/***
 * 游戏中心第三方账号登录，LoginInfo的封装
 */
public class GameCenterLoginParams extends LoginInfo {
    private static final String TAG = "GameCenterLoginParams";

    private String nickName;

    private GameCenterLoginParams() {
    }

    public String getNickName() {
        return nickName;
    }

    public static GameCenterLoginParams fromHistory(ServiceTicketHistory history) {
        Check.require(history != null);
        GameCenterLoginParams params = new GameCenterLoginParams();
        params.nickName = history.nickName;
        params.account = history.getAccount();
        // Example: cluster code "c1" and ticket "t9" give the password "c1|t9". toJsonObject
        // relies on this single separator.
        String password = history.getClusterCode() + "|" + history.getServiceTicket();
        params.setPassword(password);
        FloaterLog.debug(TAG, "", "构建游戏中心第三方账号登录的登录参数" + params.toString());
        return params;
    }

    @Override
    public String toString() {
        String ret = ",\n mNickname :" + nickName;
        return super.toString() + ret;
    }

    /**
     * 重写父类的 toJsonObject 方法，上报 clusterCode 和 serviceTicket 字段
     */
    @Override
    public JSONObject toJsonObject() {
        String[] splits = password.split("\\|");
        // Exactly two parts are required. A password with an extra '|' fails here, and so does one
        // with an empty ticket, because String.split drops the trailing empty piece.
        Check.require(splits != null && splits.length == 2);
        String clusterCode = splits[0];
        String serviceTicket = splits[1];
        JSONObject object = JsonUtil.build(
                "clusterCode", clusterCode == null ? "" : clusterCode,
                "serviceTicket", serviceTicket == null ? "" : serviceTicket
        );
        writeLoginTypeJson(object);
        return object;
    }
}
