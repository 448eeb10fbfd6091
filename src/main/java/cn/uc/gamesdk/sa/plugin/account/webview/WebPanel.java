/*
 * Hosts one WebView at a time inside a FrameLayout, with small side and bottom margins. prepare
 * runs from the constructor and again on every loadUrl; it destroys the current WebView and adds a
 * configured replacement in the same child slot, so each load starts with empty back history.
 * Links are loaded in the WebView that raised them, which keeps back navigation inside it for
 * canGoBack and goBack. Detaching from the window destroys the WebView, and progress follows page
 * load reports, reset at page start and finish.
 */
package cn.uc.gamesdk.sa.plugin.account.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import cn.uc.gamesdk.sa.plugin.account.common.FloaterLog;
import cn.uc.gamesdk.sa.plugin.utils.ex.display.ResolutionUtil;

/**
 * Container that hosts a WebView; every url given to loadUrl gets a freshly created WebView.
 */

public class WebPanel extends FrameLayout
{
    /**
     * Margins in dip applied around the WebView in createWebView.
     */
    public static final int SIDE_MARGIN_DIP = 1;
    public static final int BOTTOM_MARGIN_DIP = 10;

    private static final String TAG = WebPanel.class.getSimpleName();

    private WebView webView;

    /**
     * Set by ProgressChromeClient and reset to 0 by prepare, onPageStarted and onPageFinished.
     */
    private int progress;

    public WebPanel(Context context)
    {
        super(context);
        prepare();
    }

    /**
     * Returns false when no WebView exists, as after onDetachedFromWindow.
     */
    public boolean canGoBack()
    {
        return webView == null ? false : webView.canGoBack();
    }

    public void goBack()
    {
        if (webView != null)
            webView.goBack();
    }

    private boolean hasWebView()
    {
        return webView != null;
    }

    /**
     * Appends the sdk tag and VERSION to the user agent, enables JavaScript and script-opened
     * windows, turns off form and password saving, and allows zoom without built-in controls.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void configureWebView(WebView v)
    {
        v.setWebViewClient(new WebViewEventClient());
        v.setWebChromeClient(new ProgressChromeClient());

        WebSettings s = v.getSettings();
        s.setUserAgentString(s.getUserAgentString() + " ucsgsdk/"
                + cn.uc.gamesdk.sa.plugin.root.config.SdkInfo.VERSION);
        s.setJavaScriptEnabled(true);
        s.setDefaultTextEncodingName("utf-8");
        s.setJavaScriptCanOpenWindowsAutomatically(true);
        s.setNeedInitialFocus(true);
        s.setSaveFormData(false);
        s.setSavePassword(false);

        s.setBuiltInZoomControls(false);
        s.setSupportZoom(true);
        s.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        s.setJavaScriptEnabled(true);

        // LOAD NORMAL，有缓存优先使用缓存，无缓存使用联网
        s.setCacheMode(WebSettings.LOAD_DEFAULT);
    }

    private WebView createWebView()
    {
        // The old view is detached first to learn its slot; -1 when there was none, which addView
        // treats as append.
        int index = detachWebView();
        WebView w = new WebView(getContext());
        LayoutParams lpWeb = new LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT);

        final int marginHor = ResolutionUtil.dip2Px(SIDE_MARGIN_DIP);
        lpWeb.bottomMargin = ResolutionUtil.dip2Px(BOTTOM_MARGIN_DIP);
        lpWeb.leftMargin = marginHor;
        lpWeb.rightMargin = marginHor;

        // Added to the panel before its clients and settings are applied.
        addView(w, index, lpWeb);
        configureWebView(w);
        return w;
    }

    /**
     * Removes the WebView if it is a child, stops loading, destroys it and clears the field so it
     * is never touched again; returns its former index or -1.
     */
    private int detachWebView()
    {
        int index = -1;
        if (hasWebView())
        {
            index = indexOfChild(webView);
            if (index >= 0)
                removeView(webView);

            webView.stopLoading();
            webView.removeAllViews();
            webView.destroy();

            webView = null;
        }
        return index;
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        // After this the panel has no WebView until loadUrl is called again.
        detachWebView();
    }

    private void prepare()
    {
        progress = 0;
        webView = createWebView();
    }

    public boolean loadUrl(String url)
    {
        // prepare runs first, so even an empty url replaces the WebView with a blank one before
        // false is returned.
        prepare();
        if (TextUtils.isEmpty(url))
        {
            FloaterLog.warn(TAG, "loadUrl", "url is null!");
            return false;
        }
        else
        {
            webView.loadUrl(url);
            FloaterLog.info(TAG, "loadUrl", "url:" + url);
            return true;
        }
    }

    private class ProgressChromeClient extends WebChromeClient
    {
        @Override
        public void onProgressChanged(WebView view, int newProgress)
        {
            progress = newProgress;
        }
    }

    private class WebViewEventClient extends WebViewClient
    {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            FloaterLog.debug(TAG, "shouldOverrideUrlLoading", "Url:" + url);
            // The WebView that raised this callback loads the url itself, so its back history
            // stays.
            view.loadUrl(url);
            // Returning true tells the WebView the load was handled here.
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon)
        {
            // Progress restarts at each page start.
            progress = 0;
        }

        @Override
        public void onPageFinished(WebView view, String url)
        {
            progress = 0;
        }
    }

}
