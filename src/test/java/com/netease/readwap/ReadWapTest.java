/*
 * Checks four behaviours of the read web view and its helpers under Robolectric: how startLoad
 * builds the URL it loads, how page messages reach registered native functions, how the device id
 * is chosen and kept, and which links go to a payment app. Each test builds what it needs from the
 * application. setUp clears the device-id cache first, so no test sees an id that another test
 * computed.
 */
package com.netease.readwap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ComponentName;
import android.provider.Settings;
import android.webkit.WebSettings;
import android.telephony.TelephonyManager;

import com.netease.readwap.view.ReadWebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReadWapTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // cachedDeviceId is a static field, so it outlives a test; setting it to null through
        // reflection makes the next getDeviceId compute the id again.
        Field cache = DeviceIdHelper.class.getDeclaredField("cachedDeviceId");
        cache.setAccessible(true);
        cache.set(null, null);
    }

    /**
     * Calls the private md5Hex through reflection, so expected ids are hashed the same way the
     * helper hashes them.
     */
    private static String md5(String s) throws Exception {
        Method md5 = DeviceIdHelper.class.getDeclaredMethod("md5Hex", String.class);
        md5.setAccessible(true);
        return (String) md5.invoke(null, s);
    }

    @Test
    public void theUrlKeepsItsAnchorAfterChannelAndAuth() {
        ReadWebView webView = new ReadWebView(app);
        webView.startLoad("http://read.example/p?a=1#top", "c1", "s1");
        // The two parameters join the existing query after a=1 with an ampersand, and the fragment
        // stays last.
        assertEquals("http://read.example/p?a=1&_tdchannel=c1&sdkAuth=s1#top", shadowOf(webView).getLastLoadedUrl());
        webView.startLoad("http://read.example/p", "c1", null);
        // With no query yet, a question mark starts one; a null auth adds no sdkAuth.
        assertEquals("http://read.example/p?_tdchannel=c1", shadowOf(webView).getLastLoadedUrl());
        webView.startLoad("http://read.example/q#x", null, "s1");
        // A null channel adds nothing at all, not even the given auth, so the URL loads unchanged.
        assertEquals("http://read.example/q#x", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void eachCallOfANativeFunctionGetsItsOwnAnswer() {
        ReadWebView webView = new ReadWebView(app);
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView.getSettings().getMixedContentMode());
        webView.startLoad("http://read.example/p", "c1", null);
        List<IHandlerCallback> calls = new ArrayList<>();
        List<String> answers = new ArrayList<>();
        // The function keeps each callback rather than answering, so both page messages are
        // pending at once.
        webView.registerNativeFunction("share", (name, data, callback) -> calls.add(callback));
        webView.handlePageMessage("share", "1", answer -> answers.add("first " + answer));
        webView.handlePageMessage("share", "2", answer -> answers.add("second " + answer));
        // Answering in call order must reach each page callback with its own answer; one shared
        // callback would send both answers to the last caller.
        calls.get(0).onCallback("a");
        calls.get(1).onCallback("b");
        assertEquals("[first a, second b]", answers.toString());
    }

    @Test
    public void theDeviceIdFallsBackFromImeiAndIsCached() throws Exception {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f6");
        String mac = DeviceIdHelper.getMacFromInterfaces();
        // Before the phone permission is granted, the id is the MD5 of the interface MAC, or of
        // the android id when the MAC is empty or equals that fixed address.
        String expected = mac.isEmpty() || mac.equals("02:00:00:00:00:00") ? md5("a1b2c3d4e5f6") : md5(mac);
        assertEquals(expected, DeviceIdHelper.getDeviceId(app));

        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("860000000000002");
        // The IMEI that becomes readable afterwards does not change the id while it is cached.
        assertEquals(expected, DeviceIdHelper.getDeviceId(app));
        // Clearing only the static cache still gives the old id, so the id is also kept in the
        // h5_sdk_pref_config preferences.
        setUp();
        assertEquals(expected, DeviceIdHelper.getDeviceId(app));

        app.getSharedPreferences("h5_sdk_pref_config", Context.MODE_PRIVATE).edit().clear().commit();
        setUp();
        // With both the cache and the preferences cleared, the IMEI is used.
        assertEquals(md5("860000000000002"), DeviceIdHelper.getDeviceId(app));
    }

    @Test
    public void onlyWeixinAndAlipayLinksGoToAPaymentApp() {
        // An https URL is not a payment link, so the call returns false.
        assertFalse(IntentUtils.tryOpenThirdPartyPay(app, "https://read.example/pay"));
        assertTrue(IntentUtils.tryOpenThirdPartyPay(app, "alipays://platformapi/startApp?appId=1"));
        // alipays counts as handled even though no app resolves it and no activity is started.
        assertNull(shadowOf(app).getNextStartedActivity());

        ComponentName wechat = new ComponentName("com.tencent.mm", "com.tencent.mm.PayActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(wechat);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("weixin");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(wechat, filter);
        // Once an activity takes weixin VIEW intents, the URL is started with its data unchanged.
        assertTrue(IntentUtils.tryOpenThirdPartyPay(app, "weixin://wap/pay?prepay=1"));
        assertEquals("weixin://wap/pay?prepay=1", shadowOf(app).getNextStartedActivity().getDataString());
    }
}
