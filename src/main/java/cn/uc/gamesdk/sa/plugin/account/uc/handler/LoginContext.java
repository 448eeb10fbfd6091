package cn.uc.gamesdk.sa.plugin.account.uc.handler;

import cn.uc.gamesdk.sa.plugin.account.history.model.LoginInfo;
import cn.uc.gamesdk.sa.plugin.account.history.model.LoginRecord;
import cn.uc.gamesdk.sa.plugin.utils.lib.ui.navigation.INavigator;

import org.json.JSONObject;

/**
 * 登录上下文,抽象登录过程通用信息的获取能力,使登录数据的样式和来源细节与登录过程解耦。
 * 处理器{@link ChainHandler}定义了处理登录响应行为并继承和实现上下文中未实现的方法
 */
public interface LoginContext {

    /**
     * 获取视图导航器
     * @return 非空导航器或null.
     */
    INavigator getNavigator();

    /**
     * 获取登录账号历史记录信息
     * @return 历史记录或null.
     */
    LoginRecord getLoginRecord();

    /**
     * 是否处于统计登录耗时状态
     * @return true表示处于统计登录耗时状态，否则false.
     */
    boolean isLoginTimed();

    /**
     * 登录请求开始的时间戳。
     */
    long getLoginTime();

    /**
     * 返回当前登录方式
     * @return 登录类型
     */
    int getAccountType();

    /**
     * 返回登录请求参数。
     */
    LoginInfo getLoginParams();

    /**
     * 返回登录响应报文的JSON表示形式或null.
     */
    JSONObject getResponseJson();

}
