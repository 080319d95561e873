/*
 * Exercises the MwAd_csj module's banner, reward video, full-screen, interstitial and splash calls
 * through the host, checking the order of printed events and where views land. Most calls chain on
 * init(), which sends initBUAd, and then step the host's clock so the asynchronous loads can
 * finish. Slot 945999999 and splash slots 887999999 and 887000002 are the cases that end in
 * onError. Banner checks find the ad by its label and read its parent's RelativeLayout params.
 */
package com.galvetor.mwbuadview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.RelativeLayout;

import com.uzmap.pkg.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MwAdCsjTest {
    private static final String M = "com.galvetor.mwbuadview.MwAd_csj";
    /**
     * The rect is a JSON string nested inside the arguments rather than an object. Its quotes are
     * therefore escaped twice: once for the Java literal and once for the JSON string value.
     */
    private static final String RECT = "\"rect\": \"{\\\"x\\\": 10, \\\"y\\\": 300, \\\"w\\\": 320, \\\"h\\\": 100}\"";
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host();
    }

    @After
    public void tearDown() {
        host.close();
    }

    private Host init() throws Exception {
        // Returns the host itself so the next call can be chained after initialisation.
        return host.call(M, "initBUAd", "{\"appID\": \"5000001\"}");
    }


    @Test
    public void preAdBeforeInitThenABannerAtItsRect() throws Exception {
        host.call(M, "preAd", "{}");
        // preAd called before any init still answers status true, with code "2".
        assertTrue(host.printed().contains("MwAd_csj.preAd success {\"status\":true,\"code\":\"2\""));
        init().call(M, "showBanner", "{\"slotID\": \"945000001\", " + RECT + "}").step("{\"wait\": 400}");
        String out = host.printed();
        assertTrue(out.contains("\"event\":\"onRenderSuccess\""));
        assertTrue(out.indexOf("\"event\":\"onRenderSuccess\"") < out.indexOf("\"event\":\"onAdShow\""));
        // The parent of the label view is the ad container that the module positions.
        View ad = (View) host.find("csj ad 945000001").getParent();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ad.getLayoutParams();
        // The margins and size equal the rect's x 10, y 300, w 320 and h 100.
        assertEquals(10, params.leftMargin);
        assertEquals(300, params.topMargin);
        assertEquals(320, params.width);
        assertEquals(100, params.height);

        host.call(M, "showBanner", "{\"slotID\": \"945999999\", " + RECT + "}").step("{\"wait\": 400}");
        // An unknown slot answers onError with code 20001, and the banner shown before it is
        // removed from its parent.
        assertTrue(host.printed().contains("{\"code\":20001,\"event\":\"onError\""));
        assertNull(ad.getParent());

        host.call(M, "showBanner", "{\"slotID\": \"945000001\", " + RECT + "}").step("{\"wait\": 400}");
        ad = (View) host.find("csj ad 945000001").getParent();
        // onDestroy detaches the banner that is currently shown.
        host.call(M, "onDestroy", "{}");
        assertNull(ad.getParent());

        // Without a rect, the banner call answers onError with code 0.
        host.call(M, "showBanner", "{\"slotID\": \"945000001\"}").step("{\"wait\": 400}");
        assertTrue(host.printed().contains("MwAd_csj.showBanner {\"slotID\":\"945000001\"} success {\"code\":0,\"event\":\"onError\""));
    }

    @Test
    public void eachVideoCallShowsTheAdItLoads() throws Exception {
        init().call(M, "showRewardVideo", "{\"slotID\": \"945000001\"}").step("{\"wait\": 3500}");
        String out = host.printed();
        // The check show > 0 also proves the show line was printed at all, since indexOf gives -1
        // for a missing line. The following checks fix the order as show, complete, reward
        // verification, close.
        int show = out.indexOf("rewardVideoAd show");
        assertTrue(show > 0 && show < out.indexOf("rewardVideoAd complete"));
        assertTrue(out.indexOf("rewardVideoAd complete") < out.indexOf("verify:true amount:3 name:金币"));
        assertTrue(out.indexOf("verify:true") < out.indexOf("rewardVideoAd close"));

        host.call(M, "showFullScreen", "{\"slotID\": \"945000004\"}").step("{\"wait\": 3500}");
        // One full-screen call prints each of these events exactly once.
        assertEquals(1, host.count("FullVideoAd show"));
        assertEquals(1, host.count("FullVideoAd close"));
    }

    @Test
    public void anInterstitialShowsOverTheActivityUntilClosed() throws Exception {
        init().call(M, "showInterstitial", "{\"slotID\": \"945000003\"}").step("{\"wait\": 400}");
        assertTrue(host.printed().contains("MwAd_csj.showInterstitial {\"slotID\":\"945000003\"} success {\"code\":1,\"event\":\"onAdShow\""));
        // Clicking Close dismisses the interstitial, which prints onAdDismiss with code 1.
        host.step("{\"click\": \"Close\"}");
        assertTrue(host.printed().contains("{\"code\":1,\"event\":\"onAdDismiss\",\"message\":\"广告关闭\"}"));
    }

    @Test
    public void aSplashEndsInItsTimeOrOnSkipAndAFailedOrSlowLoadIsAnError() throws Exception {
        init().call(M, "showSplash", "{\"slotID\": \"887000001\"}").step("{\"wait\": 3500}");
        String out = host.printed();
        assertTrue(out.contains("\"event\":\"onAdShow\""));
        // Without a skip, the splash runs from onAdShow to onAdTimeOver and reports no error.
        assertTrue(out.indexOf("\"event\":\"onAdShow\"") < out.indexOf("\"event\":\"onAdTimeOver\""));
        assertFalse(out.contains("onError"));

        // The 400 ms step lets the splash appear before Skip is clicked.
        host.call(M, "showSplash", "{\"slotID\": \"887000001\"}").step("{\"wait\": 400}").step("{\"click\": \"Skip\"}")
                .step("{\"wait\": 3500}");
        assertTrue(host.printed().contains("{\"code\":1,\"event\":\"onAdSkip\",\"message\":\"开屏广告跳过\"}"));
        // The skipped splash adds no second onAdTimeOver, and its Skip control is gone.
        assertEquals(1, host.count("\"event\":\"onAdTimeOver\""));
        assertNull(host.find("Skip"));

        host.call(M, "showSplash", "{\"slotID\": \"887999999\"}").step("{\"wait\": 3500}");
        // There is still only one onError in total, the one from the unknown slot.
        assertEquals(1, host.count("\"event\":\"onError\""));

        host.call(M, "showSplash", "{\"slotID\": \"887000002\"}").step("{\"wait\": 3500}");
        // Slot 887000002 loads too slowly, so it ends in onError with code 1 instead of showing.
        assertTrue(host.printed().contains("{\"code\":1,\"event\":\"onError\",\"message\":\"开屏广告加载超时\"}"));
    }

    @Test
    public void theDownloadActiveEventIsSharedUntilAnAdIsIdle() throws Exception {
        init().call(M, "showBanner", "{\"slotID\": \"945000002\", " + RECT + "}").step("{\"wait\": 400}")
                .step("{\"click\": \"csj ad 945000002\"}");
        // Clicking the banner on slot 945000002 reports onDownloadActive once. A second click on
        // the same banner does not report it again.
        assertEquals(1, host.count("\"event\":\"onDownloadActive\""));
        assertTrue(host.printed().contains("\"event\":\"onDownloadFinished\""));
        host.step("{\"click\": \"csj ad 945000002\"}");
        assertEquals(1, host.count("\"event\":\"onDownloadActive\""));

        host.call(M, "showRewardVideo", "{\"slotID\": \"945000002\"}").step("{\"wait\": 400}")
                .step("{\"click\": \"csj ad 945000002\"}");
        // A reward video on the same slot reports its own onDownloadActive, which brings the count
        // to two.
        assertEquals(2, host.count("\"event\":\"onDownloadActive\""));
    }
}
