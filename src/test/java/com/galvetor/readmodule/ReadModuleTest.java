/*
 * Drives the ReadModule. initSDK fetches a read config from the stub server, and showReadView
 * starts a ReadActivity whose fragment's WebView loads the configured page. The page talks back
 * through bridge calls for login, payment and stored auth. SdkConfig keeps its configs in a static
 * map that outlives a single test, so setUp empties it, and Billing's paid flag is reset after
 * each test. Helpers chain init, opening and URL reads, and the last test checks LoadingLayout on
 * its own.
 */
package com.galvetor.readmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.CookieManager;

import com.lordara.readsdk.read.ReadActivity;
import com.lordara.readsdk.widget.LoadingLayout;
import com.uzmap.pkg.Host;
import com.uzmap.pkg.Start;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Map;

import billing.Billing;
import read.config.SdkConfig;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ReadModuleTest {
    private static final String M = "com.galvetor.readmodule.ReadModule";
    private static final String USER = "{\"userId\": \"u1001\", \"nickName\": \"Reader\", \"naviTitle\": \"Books\"}";
    private Host host;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        // Without clearing the static map, a config loaded by an earlier test would satisfy
        // initSDK's wait at once and hide a missing or failed fetch.
        Field configs = SdkConfig.class.getDeclaredField("configs");
        configs.setAccessible(true);
        ((Map<?, ?>) configs.get(null)).clear();
        host = new Host();
    }

    @After
    public void tearDown() {
        // The paid flag is static, so a test that sets it must not leak a paying state into the
        // next test.
        Billing.setPaidForTest(false);
        host.close();
    }

    private Host initSDK(String appId) throws Exception {
        // Waits until the read config is stored, because the page URL checked by the tests depends
        // on it.
        return host.call(M, "initSDK", "{\"appId\": \"" + appId + "\"}")
                .waitUntil(() -> SdkConfig.getConfig(SdkConfig.CONFIG_READ) != null);
    }

    private ReadActivity open(String user) throws Exception {
        initSDK("rd-app-1").call(M, "showReadView", user).step("{\"wait\": 200}");
        // Gives null when no ReadActivity is on top after 200 ms, which is how a refused open is
        // detected.
        return Start.top() instanceof ReadActivity ? (ReadActivity) Start.top() : null;
    }

    private String loaded(ReadActivity activity) {
        // Reads the last URL handed to the WebView through its Robolectric shadow.
        return shadowOf(activity.fragment.webView).getLastLoadedUrl();
    }

    @Test
    public void theReadingScreenLoadsTheConfiguredPageAndCloses() throws Exception {
        ReadActivity activity = open(USER);
        assertTrue(host.printed().contains("stub-server: GET /sdk/config"));
        assertEquals("Books", ((android.widget.TextView) host.find("tv_title")).getText().toString());
        // The configured page carries the channel as _tdchannel and keeps the shelf route as the
        // fragment.
        assertEquals("http://read.example/book/index.html?_tdchannel=ch77#/shelf", loaded(activity));
        host.step("{\"click\": \"tv_close\"}");
        // Clicking tv_close finishes the activity, so it is no longer on top.
        assertTrue(activity.isFinishing());
        assertFalse(Start.top() instanceof ReadActivity);
    }

    @Test
    public void aUserWithoutIdOpensNothing() throws Exception {
        // An empty userId leaves no ReadActivity started.
        assertEquals(null, open("{\"userId\": \"\"}"));
    }

    @Test
    public void thePageLogsInPaysAndKeepsItsAuth() throws Exception {
        ReadActivity activity = open(USER);
        host.step("{\"bridge\": \"wmAuthorize\", \"data\": \"{}\"}").waitUntil("bridge: wmAuthorize answered");
        // For user u1001 the auth answer comes back as auth-u1001.
        assertTrue(host.printed().contains("bridge: wmAuthorize answered {\"sdkAuth\":\"auth-u1001\"}"));
        host.step("{\"bridge\": \"startPay\", \"data\": \"{\\\"rechargeUuid\\\": \\\"r1\\\"}\"}");
        // While unpaid, the answer is false with an empty transaction id. Once paid, the id is
        // "tx-" followed by the rechargeUuid, here tx-r2.
        assertTrue(host.printed().contains("bridge: startPay answered {\"isPaySuccess\":false,\"transactionId\":\"\"}"));
        Billing.setPaidForTest(true);
        host.step("{\"bridge\": \"startPay\", \"data\": \"{\\\"rechargeUuid\\\": \\\"r2\\\"}\"}");
        assertTrue(host.printed().contains("bridge: startPay answered {\"isPaySuccess\":true,\"transactionId\":\"tx-r2\"}"));

        // The cookie's SDK_AUTH_ value auth-9== is the auth being stored, and the bridge's answer
        // to wmAuthorizeSuccess is null.
        CookieManager.getInstance().setCookie("http://read.example", "SDK_AUTH_=auth-9==");
        host.step("{\"bridge\": \"wmAuthorizeSuccess\", \"data\": \"{}\"}");
        assertTrue(host.printed().contains("bridge: wmAuthorizeSuccess answered null"));
        host.step("{\"click\": \"tv_close\"}").call(M, "showReadView", USER);
        // Reopening places the stored auth before the fragment, URL-encoded so that auth-9==
        // becomes auth-9%3D%3D.
        assertEquals("http://read.example/book/index.html?_tdchannel=ch77&sdkAuth=auth-9%3D%3D#/shelf",
                loaded((ReadActivity) Start.top()));
    }

    @Test
    public void aPageFromAnotherOriginGetsNoLogin() throws Exception {
        open(USER).fragment.webView.loadUrl("http://other.example/page");
        host.step("{\"bridge\": \"wmAuthorize\", \"data\": \"{}\"}").step("{\"wait\": 500}");
        // Once the page has moved to another origin, wmAuthorize makes no /sdk/auth request at
        // all.
        assertFalse(host.printed().contains("stub-server: GET /sdk/auth"));
    }

    @Test
    public void anUnknownUserIsNotLoggedIn() throws Exception {
        open("{\"userId\": \"u404\"}");
        host.step("{\"bridge\": \"wmAuthorize\", \"data\": \"{}\"}").waitUntil("stub-server: GET /sdk/auth")
                .step("{\"wait\": 500}");
        assertTrue(host.printed().contains("stub-server: GET /sdk/auth"));
        // For u404 the auth request reaches the server, but no answer comes back to the page.
        assertFalse(host.printed().contains("bridge: wmAuthorize answered"));
    }

    @Test
    public void withoutConfigTheErrorShowsAndARetryLoads() throws Exception {
        // The config fetch for rd-app-0 leaves no read config, so the reading screen opens showing
        // its error view.
        host.call(M, "initSDK", "{\"appId\": \"rd-app-0\"}").waitUntil("stub-server: GET /sdk/config")
                .call(M, "showReadView", USER);
        ReadActivity activity = (ReadActivity) Start.top();
        assertEquals(View.VISIBLE, host.find("error").getVisibility());
        // A successful init followed by a click on the error view reloads the page, and the wait
        // ends once a URL has been loaded.
        initSDK("rd-app-1").step("{\"click\": \"error\"}").waitUntil(() -> loaded(activity) != null);
        assertEquals(View.GONE, host.find("error").getVisibility());
        assertEquals(View.VISIBLE, activity.fragment.webView.getVisibility());
        assertEquals("http://read.example/book/index.html?_tdchannel=ch77#/shelf", loaded(activity));
    }

    @Test
    public void aLoadingLayoutTakesThreeChildrenAtMost() throws Exception {
        LoadingLayout layout = new LoadingLayout(host.activity());
        View content = new View(host.activity());
        layout.addView(content);
        // The first child added becomes contentView.
        assertEquals(content, layout.contentView);
        try {
            // The next addView must throw IllegalStateException and leave contentView unchanged.
            layout.addView(new View(host.activity()));
            throw new AssertionError("a fourth child was taken quietly");
        } catch (IllegalStateException expected) {
            assertEquals(content, layout.contentView);
        }
    }
}
