/*
 * Adds shared helpers for service-ticket login records to the chain handler. By default it answers
 * every LoginContext query by asking its predecessor, so a handler deep in the chain reads the
 * context of whichever earlier handler overrides these getters. getServiceTicket and
 * getClusterCode both go through getServiceRecord, which narrows the current login record to a
 * ServiceTicketHistory. updateRecord merges the current response JSON into such a record. With no
 * predecessor, each getter falls back to null, false, 0 or LoginType.INVALID.
 */
package cn.uc.gamesdk.sa.plugin.account.uc.handler;

import cn.uc.gamesdk.sa.plugin.account.history.model.LoginInfo;
import cn.uc.gamesdk.sa.plugin.account.history.LoginType;
import cn.uc.gamesdk.sa.plugin.account.history.model.LoginRecord;
import cn.uc.gamesdk.sa.plugin.account.uc.login.ServiceTicketHistory;
import cn.uc.gamesdk.sa.plugin.utils.lib.ui.navigation.INavigator;

import org.json.JSONObject;

/**
 * 登录处理器抽象基类,提供获取通用信息能力.
 */
public abstract class AbstractLoginHandler extends ChainHandler implements LoginContext {

    public AbstractLoginHandler(ChainHandler prevHandler) {
        super(prevHandler);
    }

    /**
     * 获取当前登录账号的服务票据历史记录. <br/>
     * 若当前登录记录不是服务票据记录,则返回null.
     * @return 服务票据历史记录或null.
     */
    protected final ServiceTicketHistory getServiceRecord() {

        // getLoginRecord is virtual, so a subclass that overrides it decides which record is
        // examined here.
        LoginRecord lastRecord = getLoginRecord();
        if(!(lastRecord instanceof ServiceTicketHistory)) {
            lastRecord = null;
        }

        // Casting null is legal, so a record of any other type yields null rather than a
        // ClassCastException.
        return (ServiceTicketHistory) lastRecord;
    }

    /**
     * 获取当前登录处理链上的服务票据.
     * @return 服务票据或null.
     */
    protected final String getServiceTicket() {

        ServiceTicketHistory sth = getServiceRecord();
        return sth != null ? sth.getServiceTicket() : null;
    }

    /**
     * 获取当前登录处理链上的集群码.
     * @return 集群码或null.
     */
    protected final String getClusterCode() {

        ServiceTicketHistory sth = getServiceRecord();
        return sth != null ? sth.getClusterCode() : null;
    }

    /**
     * 利用指定的历史记录和响应信息生成/更新一条基于服务票据的记录,并返回.
     * @param sth 需要更新的历史记录或null.
     * @param account 登录账号.
     * @param accountType 登录方式
     * @return 更新后的实例
     */
    protected final ServiceTicketHistory updateRecord(ServiceTicketHistory sth, String account
            , int accountType) {

        // The response comes from the context. A new record is built from it only when none is
        // passed in; otherwise the given record is updated in place.
        JSONObject response = getResponseJson();
        if(sth == null) {
            sth = ServiceTicketHistory.fromResponse(account, accountType, response);
        } else {
            // A ucid is filled in only when the record has none (below 1). A record with ucid 7
            // keeps 7 whatever the response says, while one with 0 takes the response's ucid, or 0
            // if the key is absent.
            if(sth.ucid < 1) {
                sth.ucid = response.optInt("ucid", 0);
            }

            // The old value is passed as the default, so when the key is absent the record keeps
            // its previous cluster code and service ticket.
            sth.clusterCode = response.optString("clusterCode", sth.clusterCode);
            sth.serviceTicket = response.optString("serviceTicket", sth.serviceTicket);
            sth.lastLoginTime = System.currentTimeMillis();
        }

        return sth;
    }

    @Override
    public INavigator getNavigator() {
        return prevHandler != null ? prevHandler.getNavigator() : null;
    }

    @Override
    public LoginRecord getLoginRecord() {
        return prevHandler != null ? prevHandler.getLoginRecord() : null;
    }

    @Override
    public boolean isLoginTimed() {
        return prevHandler != null ? prevHandler.isLoginTimed() : false;
    }

    @Override
    public long getLoginTime() {
        return prevHandler != null ? prevHandler.getLoginTime() : 0;
    }

    @Override
    public int getAccountType() {
        return prevHandler != null ? prevHandler.getAccountType() : LoginType.INVALID;
    }

    @Override
    public JSONObject getResponseJson() {
        return prevHandler != null ? prevHandler.getResponseJson() : null;
    }

    @Override
    public LoginInfo getLoginParams() {
        return prevHandler != null ? prevHandler.getLoginParams() : null;
    }

}
