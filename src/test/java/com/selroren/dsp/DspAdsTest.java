/*
 * Tests the DSP SDK's banner, splash, interstitial and reward adverts from two ad platforms, GDT
 * and MH, plus its config parsing and a few utilities. Each advert is loaded in the host activity,
 * and its listener callbacks go into events as plain words through one Events class. waitFor lets
 * time pass until an ending word appears after a given index. The StubServer serves configs and
 * adverts, and its printed request lines show which events were reported.
 */
package com.selroren.dsp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.FrameLayout;
import android.view.ViewGroup;

import com.selroren.dsp.listener.BannerAdListener;
import com.selroren.dsp.listener.InterstitialListener;
import com.selroren.dsp.listener.RewardAdListener;
import com.selroren.dsp.listener.SplashAdListener;
import com.selroren.dsp.model.AdDspConfig;
import com.selroren.dsp.model.AdPlatForm;
import com.selroren.dsp.utils.DeviceUtil;
import com.selroren.dsp.view.BannerAd;
import com.selroren.dsp.view.InterstitialAd;
import com.selroren.dsp.view.RewardVideoAd;
import com.selroren.dsp.view.SplashAd;
import com.selroren.madsdk.AdManager;
import com.selroren.madsdk.SharedPreferenceUtil;
import com.uzmap.pkg.Host;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DspAdsTest {
    private Host host;
    private ViewGroup window;
    private final List<String> events = new ArrayList<>();

    /** Hears every kind of ad. */
    private class Events implements BannerAdListener, InterstitialListener, RewardAdListener, SplashAdListener {
        /**
         * When set, onAdReady shows this interstitial at once, the way an app would.
         */
        InterstitialAd interstitial;

        @Override
        public void onAdFailed(String msg) {
            events.add("failed");
        }

        @Override
        public void onAdReady() {
            events.add("ready");
            // Only interstitials need this call; the other ad types show without one.
            if (interstitial != null) {
                interstitial.showAD();
            }
        }

        @Override
        public void onAdShow() {
            events.add("show");
        }

        @Override
        public void onAdClick() {
            events.add("click");
        }

        @Override
        public void onAdVideoComplete() {
            events.add("complete");
        }

        @Override
        public void onAdClose() {
            events.add("close");
        }

        @Override
        public void onAdsDismissed() {
            events.add("dismissed");
        }
    }

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        host = new Host();
        // The activity's root view, so banners and containers are added where the window lays them
        // out.
        window = (ViewGroup) host.activity().<ViewGroup>findViewById(android.R.id.content).getChildAt(0);
    }

    @After
    public void tearDown() {
        host.close();
    }

    /** Lets time pass until an event after the first from of them is one of ends. */
    private void waitFor(int from, String... ends) throws Exception {
        // Only events from index from onward count. For example, with from 2 and events [ready,
        // show, ready], the ends show and failed are not yet matched, so the wait goes on, for at
        // most the 20 s Host allows.
        host.waitUntil(() -> !Collections.disjoint(events.subList(from, events.size()), Arrays.asList(ends)));
    }

    private void banner(String sid) throws Exception {
        // Each banner gets a new Events and a 320 by 100 place in the window.
        BannerAd banner = new BannerAd(host.activity(), new Events());
        window.addView(banner, new ViewGroup.LayoutParams(320, 100));
        // The index is taken before loading, so events from earlier ads do not end the wait.
        int from = events.size();
        banner.loadBanner(sid);
        waitFor(from, "show", "failed");
    }

    @Test
    public void aBannerShowsFromGdtAndFromMh() throws Exception {
        banner("b-gdt");
        assertEquals("[ready, show]", events.toString());
        // Clicking the GDT advert, found by its text, adds a click event.
        host.step("{\"click\": \"gdt ad 7000001\"}");
        // The SIM operator set before the MH load is expected to appear as cellular_operator in
        // the MH request body.
        shadowOf(host.activity().getSystemService(TelephonyManager.class)).setSimOperator("46000");
        banner("b-mh");
        assertEquals("[ready, show, click, ready, show]", events.toString());
        // Clicking the MH advert opens its landing page outside the app and reports the click
        // event.
        host.step("{\"click\": \"mh ad b-mh\"}").waitUntil("stub-server: GET /event/" + AdDspConfig.CLICK + "/b-mh/");
        assertTrue(host.printed().contains("host: opens another app: http://ss.dsp.example/landing/b-mh"));
        String out = host.printed();
        assertTrue(out.contains("stub-server: GET /config/b-gdt"));
        assertTrue(out.contains("stub-server: POST /mh/ad {\"media\":{\"id\":\"mh-app\""));
        assertTrue(out.contains("\"cellular_operator\":\"46000\""));
        // Each of the four lifecycle events is reported under the slot id b-mh; waiting for each
        // line allows for reports sent in the background.
        for (String event : new String[]{AdDspConfig.REQUEST, AdDspConfig.READY, AdDspConfig.SHOW, AdDspConfig.CLICK}) {
            String line = "stub-server: GET /event/" + event + "/b-mh/";
            assertTrue(event, host.waitUntil(line).printed().contains(line));
        }
    }

    @Test
    public void aSplashShowsAndIsDismissed() throws Exception {
        for (String sid : new String[]{"s-gdt", "s-mh"}) {
            FrameLayout container = new FrameLayout(host.activity());
            // -1 is MATCH_PARENT, so the splash container fills the window.
            window.addView(container, new ViewGroup.LayoutParams(-1, -1));
            int from = events.size();
            new SplashAd(host.activity(), sid, new Events()).loadInitial(container);
            waitFor(from, "dismissed", "failed");
            // After dismissal the splash leaves nothing in its container.
            assertEquals(0, container.getChildCount());
        }
        assertEquals("[ready, show, dismissed, ready, show, dismissed]", events.toString());
    }

    @Test
    public void anInterstitialShowsWhenReadyUntilClosed() throws Exception {
        for (String sid : new String[]{"i-gdt", "i-mh"}) {
            Events listener = new Events();
            listener.interstitial = new InterstitialAd(host.activity(), sid, listener);
            int from = events.size();
            // onAdReady calls showAD, so showing needs no step; the Close click then gives close.
            listener.interstitial.loadAd();
            waitFor(from, "show", "failed");
            host.step("{\"click\": \"Close\"}");
        }
        assertEquals("[ready, show, close, ready, show, close]", events.toString());
    }

    @Test
    public void aRewardAdPlaysToItsEnd() throws Exception {
        for (String sid : new String[]{"r-gdt", "r-mh"}) {
            int from = events.size();
            // No step is needed: playback runs as time passes, with the duration taken from the
            // video's MP4 header, and ends in complete and then close.
            new RewardVideoAd(host.activity(), new Events()).loadRewardVideo(sid);
            waitFor(from, "close", "failed");
        }
        assertEquals("[ready, show, complete, close, ready, show, complete, close]", events.toString());
    }

    @Test
    public void aNoFillFallsOnToMhAndNothingLeftFails() throws Exception {
        // The first platform for b-fall has no fill and the MH fallback shows, so the listener
        // sees only ready and show.
        banner("b-fall");
        assertEquals("[ready, show]", events.toString());
        // The first platform's failure is still reported to the server.
        host.waitUntil("stub-server: GET /event/" + AdDspConfig.FAILED + "/b-fall/");
        assertTrue(host.printed().contains("stub-server: GET /event/" + AdDspConfig.FAILED + "/b-fall/"));
        events.clear();
        // Neither slot yields an advert, so each ends in exactly one failed.
        banner("b-none");
        banner("b-unknown");
        assertEquals("[failed, failed]", events.toString());
    }

    /**
     * Two entries, GDT (type 1, priority 1) and MH (type 2, priority 2), with the given weights,
     * media ids g and m, and slot ids gs and ms.
     */
    private static JSONArray platforms(int gdtWeight, int mhWeight) throws Exception {
        return new JSONArray("[{\"adPlatformSdkType\": 1, \"weight\": " + gdtWeight + ", \"priority\": 1,"
                + " \"adPlatformMediaId\": \"g\", \"adPlatformAdSpaceId\": \"gs\"},"
                + " {\"adPlatformSdkType\": 2, \"weight\": " + mhWeight + ", \"priority\": 2,"
                + " \"adPlatformMediaId\": \"m\", \"adPlatformAdSpaceId\": \"ms\"}]");
    }

    @Test
    public void theConfigPicksByWeightAndFallsOnToTheNext() throws Exception {
        // A single MH entry yields MH, with its slot taken from adPlatformAdSpaceId.
        AdDspConfig one = new AdDspConfig().parseFromJson(new JSONArray(
                "[{\"adPlatformSdkType\": 2, \"adPlatformMediaId\": \"m\", \"adPlatformAdSpaceId\": \"ms\"}]"));
        assertEquals(AdPlatForm.MH, one.adPlatForm);
        assertEquals("ms", one.adslot_id);
        // With weights 100 and 0, GDT is chosen.
        assertEquals(AdPlatForm.GDT, new AdDspConfig().parseFromJson(platforms(100, 0)).adPlatForm);
        List<AdPlatForm> picked = new ArrayList<>();
        // At weights 50 and 50, 200 parses are expected to include both platforms.
        for (int i = 0; i < 200; i++) {
            picked.add(new AdDspConfig().parseFromJson(platforms(50, 50)).adPlatForm);
        }
        assertTrue(picked.contains(AdPlatForm.GDT) && picked.contains(AdPlatForm.MH));
        // The entry of unknown type 9 is skipped and the GDT entry's slot is used.
        AdDspConfig gdtAndUnknown = new AdDspConfig().parseFromJson(new JSONArray(
                "[{\"adPlatformSdkType\": 1, \"adPlatformAdSpaceId\": \"gs\"}, {\"adPlatformSdkType\": 9}]"));
        assertEquals("gs", gdtAndUnknown.adslot_id);

        AdDspConfig config = new AdDspConfig().parseFromJson(platforms(100, 0));
        Handler next = new Handler(Looper.getMainLooper());
        Events listener = new Events();
        // The first failure moves the config on to the MH entry, whose app_id is its media id m.
        config.onAdNextConfig("gdt failed", listener, next);
        assertEquals(AdPlatForm.MH, config.adPlatForm);
        assertEquals("m", config.app_id);
        // With no entry left, the failure reaches the listener as one onAdFailed.
        config.onAdNextConfig("mh failed", listener, next);
        assertEquals("[failed]", events.toString());
    }

    @Test
    public void versionsListsAndSavedIds() throws Exception {
        // A version string fills major, minor, micro and build from its dot-separated parts, with
        // 0 for missing ones: 3.97 gives 3, 97, 0, 0.
        assertEquals("{\"major\":3,\"minor\":97,\"micro\":0,\"build\":0}", AdManager.getVersion("3.97").toString());
        // Parts after the fourth are dropped: the 9 in 7.1.2.5.9 is lost.
        assertEquals("{\"major\":7,\"minor\":1,\"micro\":2,\"build\":5}", AdManager.getVersion("7.1.2.5.9").toString());
        // A part that is not a number becomes 0, so x.2 gives 0 and 2.
        assertEquals("{\"major\":0,\"minor\":2,\"micro\":0,\"build\":0}", AdManager.getVersion("x.2").toString());
        // Each string array becomes a JSON array, and an empty one becomes [].
        assertEquals("[[\"a\",\"b\"],[]]", AdManager.list2Json(Arrays.asList(new String[]{"a", "b"}, new String[0])).toString());

        Settings.Secure.putString(host.activity().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f6");
        shadowOf(host.activity().getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // With the phone permission granted but no device id set, getImei gives the android id.
        assertEquals("a1b2c3d4e5f6", DeviceUtil.getImei(host.activity()));

        // Written with true, the value is stored in a form that does not contain the plain text,
        // and reading with true gives it back as written.
        SharedPreferenceUtil.writeParam(host.activity(), SharedPreferenceUtil.APPSID, "媒体-42", true);
        assertTrue(!SharedPreferenceUtil.getParam(host.activity(), SharedPreferenceUtil.APPSID, false).contains("媒体"));
        assertEquals("媒体-42", SharedPreferenceUtil.getParam(host.activity(), SharedPreferenceUtil.APPSID, true));
    }
}
