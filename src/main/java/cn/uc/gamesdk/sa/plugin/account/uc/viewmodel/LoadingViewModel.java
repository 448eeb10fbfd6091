/*
 * Base for view models that load a remote JSON response into either loginResponse or
 * commonResponse through the inner LoadingDataSource. The data source reads serviceName and
 * requestParams from the enclosing instance when it builds the request. Subclasses set those two
 * fields and then report a property change, and the change hook checks that both are present
 * before passing it on. The loading indicator is shown when a request begins and hidden on a
 * result or reset. Its visibility is bound so the view model is halted while the indicator is
 * visible and released otherwise.
 */
package cn.uc.gamesdk.sa.plugin.account.uc.viewmodel;

import android.view.View;

import cn.uc.gamesdk.sa.plugin.utils.ex.base.Check;
import cn.uc.gamesdk.sa.plugin.utils.ex.collection.CollectionUtil;
import cn.uc.gamesdk.sa.plugin.utils.ex.text.StringUtil;
import cn.uc.gamesdk.sa.plugin.utils.lib.collection.Params;
import cn.uc.gamesdk.sa.plugin.utils.lib.data.IJSONObject;
import cn.uc.gamesdk.sa.plugin.utils.lib.log.UCLog;
import cn.uc.gamesdk.sa.plugin.utils.lib.network.SdkRequest;
import cn.uc.gamesdk.sa.plugin.utils.lib.ui.navigation.BaseNavigableViewModel;
import cn.uc.gamesdk.sa.plugin.utils.lib.ui.navigation.INavigator;
import cn.uc.gamesdk.sa.plugin.utils.lib.vm.Property;
import cn.uc.gamesdk.sa.plugin.utils.lib.vm.annotation.VMBindTo;
import cn.uc.gamesdk.sa.plugin.utils.lib.vm.annotation.VMProp;
import cn.uc.gamesdk.sa.plugin.utils.lib.vm.data.iface.ILoadingListener;
import cn.uc.gamesdk.sa.plugin.utils.lib.vm.data.remote.RemoteDataSource;
import cn.uc.gamesdk.sa.plugin.utils.lib.vm.data.remote.RemoteResponse;
import cn.uc.gamesdk.sa.plugin.utils.lib.vm.view.utils.ViewProperty;

import org.json.JSONObject;

/**
 * 加载界面
 */
public abstract class LoadingViewModel extends BaseNavigableViewModel implements
        ILoadingListener<RemoteResponse<JSONObject>> {
    private static final String TAG = "AccountLoadingVM";
    public static final String LOGIN_RESPONSE_KEY = "remoteLoginResponse";
    public static final String COMMON_RESPONSE_KEY = "remoteCommonResponse";
    public static final String LOADING_VISIBILITY_KEY = "loadingIndicatorVisibility";

    /**
     * 请求的服务名
     */
    protected String serviceName;
    /**
     * 请求参数
     */
    @SuppressWarnings("rawtypes")
    protected IJSONObject requestParams;
    /**
     * 远程登录返回数据
     */
    @VMProp(name = LOGIN_RESPONSE_KEY, dataSource = LoadingDataSource.class,
            load = 16)
    protected Property<RemoteResponse<JSONObject>> loginResponse = new Property<RemoteResponse<JSONObject>>();
    /**
     * 远程普通返回数据
     */
    @VMProp(name = COMMON_RESPONSE_KEY, dataSource = LoadingDataSource.class,
            load = 16)
    protected Property<RemoteResponse<JSONObject>> commonResponse = new Property<RemoteResponse<JSONObject>>();
    /**
     * loading view
     */
    @VMProp(name = LOADING_VISIBILITY_KEY)
    protected ViewProperty.Visibility loadingVisibility = new ViewProperty.Visibility(View.GONE);
    /**
     * 最后一次请求的时间
     */
    protected long lastRemoteTime;

    /**
     * @param processedProperty 正在等待或者已经处理完的属性
     * @param data 数据
     */
    public boolean onLoaded(String processedProperty, boolean succeeded, RemoteResponse<JSONObject> data) {
        // Loading callbacks go to onRemoteResult so that subclasses override only that method.
        return this.onRemoteResult(processedProperty, succeeded, data);
    }

    /**
     * 构造函数
     *
     * @param navigator 导航
     */
    public LoadingViewModel(INavigator navigator) {
        super(navigator);
    }

    /**
     * LoadingViewModel属性变化回调
     *
     * @param properties 变化的属性名
     */
    @Override
    protected void onPropertiesChanged(String... properties) {
        // Only a change to the login response stamps lastRemoteTime.
        if (CollectionUtil.contains(properties, LOGIN_RESPONSE_KEY)) {
            this.lastRemoteTime = System.currentTimeMillis();
        }
        /**
         * 当属性变化为loginResponse或者CommonResponse时对serviceName做一次非空判断
         * 确保在你第一次请求之前要告诉我你请求的地址,及请求的参数信息.
         */
        if (CollectionUtil.contains(properties, LOGIN_RESPONSE_KEY)
                || CollectionUtil.contains(properties, COMMON_RESPONSE_KEY)) {
            // With a missing service name or null params the change never reaches the parent, so
            // nothing is passed on for that property.
            if (StringUtil.isEmpty(this.serviceName)) {
                Check.assertTrue(false, "Service name cannot be empty.");
                return;
            }
            if (this.requestParams == null) {
                Check.assertTrue(false, "Request parameters cannot be null.");
                return;
            }
        }
        super.onPropertiesChanged(properties);
    }

    /**
     * LoadingViewModel属性重置回调
     *
     * @param properties 被重置的属性名
     */
    @Override
    protected void onPropertiesReset(String... properties) {
        if (CollectionUtil.contains(properties, LOGIN_RESPONSE_KEY)
                || CollectionUtil.contains(properties, COMMON_RESPONSE_KEY)) {
            // Resetting either response property hides the indicator, which releases the view
            // model through the visibility binding.
            this.loadingVisibility.set(View.GONE);
        }
        super.onPropertiesReset(properties);
    }

    /**
     * 请求开始
     *
     * @param property RemoteResponse属性
     */
    public void onBegin(String property) {
        // Showing the indicator also halts the view model through onVisibilityChanged.
        this.loadingVisibility.set(View.VISIBLE);
    }

    /**
     * 请求进度回调
     *
     * @param property RemoteResponse属性
     * @param percent  下载的百分比
     */
    public void onProgress(String property, int percent) {
    }

    /**
     * 加载结束回调
     *
     * @param property    RemoteResponse属性
     * @param succeeded   是否加载成功
     * @param responseObj 返回对象
     * @return true表示该回调处理成功,false表示处理失败
     */
    public boolean onRemoteResult(String property, boolean succeeded,
                                  RemoteResponse<JSONObject> responseObj) {
        // Hides the indicator for any property; subclasses call this after their own handling.
        this.loadingVisibility.set(View.GONE);
        return true;
    }

    /**
     * Loading显示状态发生变化
     *
     * @param visibility loading状态
     */
    @VMBindTo(LOADING_VISIBILITY_KEY)
    private void onVisibilityChanged(Integer visibility) {
        // VISIBLE halts the view model, any other value such as GONE or INVISIBLE releases it, and
        // null is ignored.
        if (visibility != null) {
            if (visibility == View.VISIBLE) {
                halt();
                UCLog.debug(TAG, "", "ViewModel halt.");
            } else {
                release();
                UCLog.debug(TAG, "", "ViewModel halt release.");
            }
        }
    }

    /**
     * @param wrapperView 绑定的view对象
     *                    绑定view对象,设置ViewModel对应的属性
     */
    @Override
    public void bind(Object wrapperView) {
        super.bind(wrapperView);
        if (wrapperView instanceof View) {
            // The actionBackPressed property is bound only when the wrapper is an Android View.
            bindViewProperty((View) wrapperView, "actionBackPressed");
        }
    }

    public boolean canGoBack() {
        // Returns true only while the loading indicator is visible; goBack itself does nothing
        // here.
        return loadingVisibility.get() == View.VISIBLE;
    }

    public void goBack(Params params) {

    }

    @Override
    public void onEntering(boolean enterByBack, Class fromClaz, Params params) {
        super.onEntering(enterByBack, fromClaz, params);
        // Only fresh entries call onEnteringFresh, which does nothing in this class.
        if (!enterByBack) {
            onEnteringFresh();
        }
    }

    protected void onEnteringFresh() {

    }

    /**
     * 数据加载类
     */
    protected class LoadingDataSource extends RemoteDataSource {

        public LoadingDataSource() {
        }

        /**
         * 获取请求的服务名;
         *
         * @return 返回服务名;
         */
        protected String getService() {
            // Read when the request is built, so the value startLogin stored last is the one used.
            return LoadingViewModel.this.serviceName;
        }

        /**
         * 构建请求的参数;
         *
         * @param packet 请求数据包;
         */
        @SuppressWarnings("rawtypes")
        protected SdkRequest buildRequest(SdkRequest packet) {
            // Attaches the enclosing requestParams to the packet and returns that same packet.
            packet.IJSONObject(LoadingViewModel.this.requestParams);
            return packet;
        }
    }
}
