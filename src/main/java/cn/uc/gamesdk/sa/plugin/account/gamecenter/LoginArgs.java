/*
 * Holds the arguments handed to game center login. st, from and privilege_info are the serialized
 * names set by the annotations, and the constructor fills only st and from.
 */
package cn.uc.gamesdk.sa.plugin.account.gamecenter;

import cn.uc.gamesdk.sa.plugin.utils.lib.gson.annotations.Expose;
import cn.uc.gamesdk.sa.plugin.utils.lib.gson.annotations.SerializedName;

/**
 * 登陆参数定义
 */
public class LoginArgs {
    /**
     * 用户身份凭证
     */
    @SerializedName("st")
    @Expose
    public String st;
    /**
     * 登陆来源
     */
    @SerializedName("from")
    @Expose
    public String from;
    /**
     * 特权信息
     */
    @SerializedName("privilege_info")
    @Expose
    public String privilegeInfo;

    /**
     * 创建一个登陆参数
     *
     * @param st   用户身份凭证
     * @param from 登陆来源
     */
    public LoginArgs(String st, String from) {
        this.st = st;
        this.from = from;
    }

    @Override
    public String toString() {
        return "st =" + st + "\tfrom =" + from + "\tprivilegeInfo =" + privilegeInfo;
    }
}
