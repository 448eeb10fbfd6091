/*
 * JSON request body for ticket verification, with keys serviceTicket and from.
 */
package cn.uc.gamesdk.sa.plugin.account.gamecenter;

import android.text.TextUtils;

import cn.uc.gamesdk.sa.plugin.utils.lib.gson.annotations.Expose;
import cn.uc.gamesdk.sa.plugin.utils.lib.gson.annotations.SerializedName;

public class VerifyTicketRequest {

    @Expose
    @SerializedName("serviceTicket")
    private String serviceTicket;

    @Expose
    @SerializedName("from")
    private String from = "unknow";

    public VerifyTicketRequest(String gameCenterServiceTicket, String from) {
        this.serviceTicket = gameCenterServiceTicket;
        this.from = from;
        // A null or empty source is replaced by "unknow", so from is never sent empty.
        if (TextUtils.isEmpty(this.from)) {
            this.from = "unknow";
        }
    }
}
