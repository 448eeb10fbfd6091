/*
 * Exchanges an incoming service ticket for verified account data while a loading view is shown. On
 * a fresh entry, onEntering reads the LoginArgs from the params and calls exchangeTicket. That
 * method posts a VerifyTicketRequest from a task on NetworkTaskPool. Whatever the outcome, the
 * task's finally block publishes event 134 with either the verified response or null, then
 * navigates back. The screen leaves once the request ends.
 */
package cn.uc.gamesdk.sa.plugin.account.gamecenter;

import android.text.TextUtils;

import cn.uc.gamesdk.sa.plugin.account.history.ServiceNames;
import cn.uc.gamesdk.sa.plugin.account.webview.LoadingView;
import cn.uc.gamesdk.sa.plugin.utils.ex.base.Check;
import cn.uc.gamesdk.sa.plugin.utils.lib.collection.Params;
import cn.uc.gamesdk.sa.plugin.utils.lib.log.UCLog;
import cn.uc.gamesdk.sa.plugin.utils.lib.network.ok.Response;
import cn.uc.gamesdk.sa.plugin.utils.lib.network.ok.SDKHttpRequest;
import cn.uc.gamesdk.sa.plugin.utils.lib.task.CancelableTask;
import cn.uc.gamesdk.sa.plugin.utils.lib.task.NetworkTaskPool;
import cn.uc.gamesdk.sa.plugin.utils.lib.ui.navigation.BaseNavigableViewModel;
import cn.uc.gamesdk.sa.plugin.utils.lib.ui.navigation.INavigator;
import cn.uc.gamesdk.sa.plugin.utils.lib.vm.annotation.VMView;

@VMView(view = LoadingView.class)
public class ServiceTicketViewModel extends BaseNavigableViewModel {

    public ServiceTicketViewModel(INavigator navigator) {
        super(navigator);
    }

    @Override
    public void onEntering(boolean enterByBack, Class fromClazz, Params params) {
        super.onEntering(enterByBack, fromClazz, params);

        // Coming back to this screen by back navigation does not repeat the exchange.
        if (!enterByBack) {
            final LoginArgs info = Params.get(params, 18, null);
            // Guards against a missing LoginArgs entry before any request is built.
            Check.mustNotNull(info);
            // the ticket itself is a credential and is masked in the log
            UCLog.debug("gamecenter", "", "换票请求 游戏中心st = " + (TextUtils.isEmpty(info.st) ? "" : "***") +
                    ", from =  " + info.from);
            exchangeTicket(info);
        }
    }

    private void exchangeTicket(final LoginArgs info) {
        NetworkTaskPool.submit(new CancelableTask() {
            @Override
            public void Run() {
                VerifyServiceTicketResponse verifyServiceTicketResponse = null;
                try {
                    VerifyTicketRequest reqParams = new VerifyTicketRequest(info.st, info.from);
                    Response response = SDKHttpRequest.thisService(ServiceNames.VERIFY_TICKET_API).jsonData(reqParams).post();
                    UCLog.debug("gamecenter", "", "换票请求完成" + (response != null && response.success()));
                    LoginStatReporter.reportResponse(response);
                    // A null or unsuccessful response returns early with the parsed result still
                    // null, so the finally block publishes null.
                    if (response == null || !response.success()) {
                        return;
                    }
                    verifyServiceTicketResponse = response.get(VerifyServiceTicketResponse.class);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (isTicketValid(verifyServiceTicketResponse)) {
                        ServiceTicketViewModel.this.publish(134, verifyServiceTicketResponse);
                    } else {
                        ServiceTicketViewModel.this.publish(134, null);
                    }
                    getNavigator().goBack(null);
                }
            }
        });
    }

    private boolean isTicketValid(VerifyServiceTicketResponse response) {
        // Valid only with a non-null response, a non-empty service ticket and a non-zero ucid;
        // e.g. a reply with a ticket but ucid 0 is rejected and null is published.
        boolean isValid = response != null && !TextUtils.isEmpty(response.getServiceTicket()) && response.getUcid() != 0;
        if (!isValid) {
            UCLog.debug("gamecenter", "","验票接口返回结果不正确，跳出游戏中心st登录逻辑");
        }
        return isValid;
    }
}
