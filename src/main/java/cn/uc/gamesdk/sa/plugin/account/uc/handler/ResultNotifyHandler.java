/*
 * Ends the login chain by reporting the result: both handleSuccess and handleFailure return true,
 * so nothing after this handler runs. With a navigator, success publishes a login event and
 * destroys the navigator with the result params, but only while User reports a login. Failure with
 * a navigator publishes a cancel event and destroys the navigator as well. Without a navigator,
 * each outcome is published only as a global event.
 */
package cn.uc.gamesdk.sa.plugin.account.uc.handler;

import cn.uc.gamesdk.sa.plugin.utils.lib.collection.Params;
import cn.uc.gamesdk.sa.plugin.utils.lib.log.UCLog;
import cn.uc.gamesdk.sa.plugin.utils.lib.sdk.model.User;
import cn.uc.gamesdk.sa.plugin.utils.lib.ui.navigation.INavigator;
import cn.uc.gamesdk.sa.plugin.utils.lib.vm.event.GlobalEventPublisher;

/**
 * 处理登录结果.
 */
public class ResultNotifyHandler extends AbstractLoginHandler {

    public ResultNotifyHandler(ChainHandler prevHandler) {
        super(prevHandler);
    }

    @Override
    public boolean handleSuccess() {

        // 1. 前驱先处理
        if (super.handleSuccess()) {
            return true;
        }

        // 2.1 如果没有任何页面,则通过事件通知登录结果.
        // 2.2 导航器关闭登录流程,并在关闭前通过导航器通知登录结果
        UCLog.debug("", "", "Result notify响应流程Login Response");
        Params params = Params.obtain()
                .put(5014, getResponseJson())
                .put(5016, true)
                .put(5105, true);
        // The extra flag is added only for timed logins; on failure the same key always carries
        // isLoginTimed().
        if (isLoginTimed()) {
            params.put(5081, true);
        }

        INavigator navigator = getNavigator();
        if (navigator != null) {
            if (User.instance().hasLogin()) {
                UCLog.debug("", "", "ResultNotifyHandler已完成延时等待,准备通知登录结果");

                // 2.2.1 同时通知老版本登录流程
                // 2.2.2 销毁登录流程
                publishLoginSuccess(params);
                navigator.destroy(params);

            } else {
                UCLog.debug("", "", "ResultNotifyHandler已完成延时等待,发现用户已放弃登录");
            }

            // The params are recycled only after destroy has been called with them, whether or not
            // User reports a login.
            params.recycle();
        } else {

            // Recycled before publishing, since this branch sends the response JSON rather than
            // the params.
            params.recycle();
            // 2.2.1 通过全局事件发布登录成功event.
            GlobalEventPublisher.instance().publish(124
                    , getResponseJson());
        }

        return true;
    }

    @Override
    public boolean handleFailure(int errorCode, String errorMsg) {

        if (super.handleFailure(errorCode, errorMsg)) {
            return true;
        }

        INavigator navigator = getNavigator();
        // 2. 导航器终止导航器,并在关闭前通过导航器方式通知登录结果.
        if (navigator != null) {
            Params params = Params.obtain()
                    .put(5016, false)
                    .put(5081, isLoginTimed())
                    .put(5105, true);

            // 2.1.1 同时发布一次登录结果取消通知
            publishLoginCancel();
            navigator.destroy(params);
            params.recycle();
        } else {

            // 3.2 无导航器时发布登录取消event
            GlobalEventPublisher.instance().publish(126, null);
        }

        return true;
    }

    /**
     * 老版本流程,通知登录成功事件Event.
     */
    private void publishLoginSuccess(Params params) {
        // Builds the event payload from the result params with Params.bolt, then adds the account
        // type.
        Params bolt = Params.bolt(params);
        bolt.put(5013, getAccountType())
                .put(5016, true);
        GlobalEventPublisher.instance().publish(110, bolt);
    }

    /**
     * 发布登录取消event
     */
    private void publishLoginCancel() {
        GlobalEventPublisher.instance().publish(114, Params.bolt());
    }

}
