package cn.uc.gamesdk.sa.plugin.account.help;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.uc.gamesdk.sa.plugin.account.Host;
import cn.uc.gamesdk.sa.plugin.account.uc.AccountMainActivity;
import cn.uc.gamesdk.sa.plugin.account.webview.WebPanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J14: startH5 opens the "帮助" page with a WebPanel loading the url, a tapped link in the same WebView (its back history); back closes it; an empty url finishes at once. */
@RunWith(RobolectricTestRunner.class)
public class H5HelpTest {

    @Test
    public void helpPageLoadsUrlAndBackCloses() throws Exception {
        Host host = new Host().start();
        AccountMainActivity.startH5("https://help.example.com/faq");
        Activity page = host.openStarted();
        ViewGroup root = (ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup titleBar = (ViewGroup) root.getChildAt(0);
        assertEquals("帮助", ((TextView) titleBar.getChildAt(1)).getText().toString());
        WebPanel panel = (WebPanel) root.getChildAt(1);
        WebView web = (WebView) panel.getChildAt(0);
        assertEquals("https://help.example.com/faq", shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://help.example.com/faq/2"); // a tapped link
        assertSame(web, panel.getChildAt(0));
        assertEquals("https://help.example.com/faq/2", shadowOf(web).getLastLoadedUrl());

        titleBar.getChildAt(3).performClick(); // the title bar's back arrow
        assertTrue(page.isFinishing());

        AccountMainActivity.startH5("");
        Activity empty = host.openStarted();
        host.settle(100);
        assertTrue(empty.isFinishing());
        host.stop();
    }
}
