/*
 * Holds back a login success so that the flow takes at least the configured login timeout. When
 * the context is timed and less time has passed, it posts a task on the UI handler that later
 * forwards the success to the successor, and it returns true so the chain stops for now. While the
 * task is pending it listens for global events through an event pipeline. onCancelEvent removes
 * the task and tears down the pipeline, so the successor never hears of the success.
 */
package cn.uc.gamesdk.sa.plugin.account.uc.handler;

import cn.uc.gamesdk.sa.plugin.account.history.LoginSettings;
import cn.uc.gamesdk.sa.plugin.utils.ex.Looper.UIHandler;
import cn.uc.gamesdk.sa.plugin.utils.lib.log.UCLog;
import cn.uc.gamesdk.sa.plugin.utils.lib.vm.event.GlobalEventPipeline;
import cn.uc.gamesdk.sa.plugin.utils.lib.vm.event.Subscribe;

public class DelayedNotifyHandler extends AbstractLoginHandler {

    private Runnable delayedRunnable;
    private GlobalEventPipeline eventPipeline;

    public DelayedNotifyHandler(ChainHandler prevHandler) {
        super(prevHandler);
    }

    @Override
    public boolean handleSuccess() {
        // 1.1 由前驱处理器统一处理
        // 1.2 前驱处理结束,则立即终止后续处理
        if (super.handleSuccess()) {
            return true;
        }

        // 2. 没有设置登录开始时间或者无需延时
        // 2.1 立即转换后继处理器继续执行
        if (!isLoginTimed()) {
            return false;
        }
        long delay = computeDelay();
        if (delay == 0) {
            return false;
        }

        // 3. 登录耗时未到预期时长
        // 3.1 监听登录事件,以及退出画面事件
        // 3.2 创建延迟任务
        // 3.3 发布延迟处理
        subscribeEvents();
        createDelayedRunnable();
        // Returning true below stops forwardSuccess at this handler; the posted task resumes the
        // chain later.
        UIHandler.postDelayed(delayedRunnable, delay);

        return true;
    }

    private void subscribeEvents() {

        if (eventPipeline == null) {
            eventPipeline = new GlobalEventPipeline();
            // Registered once and kept until the delayed task runs or onCancelEvent releases it.
            eventPipeline.scanGlobalSubscriber(this, AbstractLoginHandler.class);
        }
    }

    private void createDelayedRunnable() {

        if (delayedRunnable == null) {

            delayedRunnable = new Runnable() {
                @Override
                public void run() {
                    // Forwarding starts at the successor rather than at this handler, so the delay
                    // check is not run again.
                    ChainHandler next = getNextHandler();
                    if (next != null) {
                        next.forwardSuccess();
                    }
                    delayedRunnable = null;
                    releaseEventPipeline();
                }
            };
        }
    }

    @Subscribe(eventID = 117)
    void onCancelEvent() {

        if (delayedRunnable != null) {
            UIHandler.removeCallbacks(delayedRunnable);
            delayedRunnable = null;
            releaseEventPipeline();
        }
    }

    private void releaseEventPipeline() {

        if (eventPipeline != null) {
            eventPipeline.destroy();
            eventPipeline = null;
        }
    }

    public long computeDelay() {
        // 2.1 如果未设置登录开始时间,则无需处理登录耗时
        // 2.2 登录耗时超过预期,立即后续登录结果处理
        long delay = 0;
        if (!isLoginTimed()) return 0;
        long now = System.currentTimeMillis();
        // Example: timeout 3000 and a login started 1200 ms ago give consumedTime 1200 and a delay
        // of 1800. With 3500 ms consumed, the delay stays 0 and handleSuccess lets the chain
        // continue at once.
        long consumedTime = now - getLoginTime();
        long timeout = LoginSettings.getInstance().getLoginTimeout();

        if (consumedTime < timeout) {
            delay = (timeout - consumedTime);
            UCLog.debug("", "", "登录成功,准备延迟通知,延迟" + delay + "ms");
        }

        return delay;
    }

}
