/*
 * Links handlers into a doubly linked chain: each constructor stores its predecessor and registers
 * itself as that predecessor's successor, so handlers must be built front to back. An event enters
 * through forwardSuccess or forwardFailure on a handler. That handler runs its own handleSuccess
 * or handleFailure and, when this returns false, forwards to its successor; a true return stops
 * the walk.
 */
package cn.uc.gamesdk.sa.plugin.account.uc.handler;

/**
 * 链式处理器.
 *
 * 链式处理器通过前驱引用构建单向链表形式,定义通用处理/转发登录结果行为以及获取处理对象的抽象方法,
 * 由{@link LoginContext}实现获取能力，完成最前端的处理过程。
 *
 * <p/>
 * 其实例需要经过以下步骤之后才能正常工作:
 * <ol>
 *    <li/>通过构造方法构造前驱引用,并为直接前驱设置后继引用为当前
 *    <li/>实现<code>LoginContext</code>提供登录结果对象
 * </ol>
 */
public abstract class ChainHandler implements LoginContext {
    protected ChainHandler nextHandler;
    protected ChainHandler prevHandler;
    /**
     * Set by the forward methods. Once true, the base handleSuccess and handleFailure stop asking
     * the predecessor, so a forwarded handler runs only its own logic. Nothing in this class
     * clears it.
     */
    private boolean aborted;

    public ChainHandler(ChainHandler prevHandler) {
        this.prevHandler = prevHandler;
        if (prevHandler != null) {
            this.prevHandler.setNextHandler(this);
        }
    }

    /**
     * 设置(或覆盖)下一个处理器
     * @param nextHandler 下一个处理器,允许为null
     */
    protected void setNextHandler(ChainHandler nextHandler) {
        this.nextHandler = nextHandler;
    }

    /**
     * 获取后继处理器
     */
    public ChainHandler getNextHandler() {
        return nextHandler;
    }

    public boolean handleSuccess() {
        return !aborted && prevHandler != null
                && prevHandler.handleSuccess();
    }

    public boolean handleFailure(int errorCode, String errorMsg) {
        return !aborted && prevHandler != null
                && prevHandler.handleFailure(errorCode, errorMsg);
    }

    /**
     * 转发登录成功事件,若当前处理器终止执行后继处理器或中间某处理成功终止,则返回true,否则false
     */
    public boolean forwardSuccess() {
        aborted = true;
        return handleSuccess() || (nextHandler != null ? nextHandler.forwardSuccess() : false);
    }

    /**
     * 转发登录失败事件,若当前处理器终止执行后继处理器或中间某处理成功终止,则返回true,否则false
     */
    public boolean forwardFailure(int errorCode, String errorMsg) {
        aborted = true;
        return handleFailure(errorCode, errorMsg)
                || (nextHandler != null ? nextHandler.forwardFailure(errorCode, errorMsg) : false);
    }
}
