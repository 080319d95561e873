/*
 * Checks OSET's banner, feed, splash and open-ad rules against a stub server. Two recording
 * listeners append each callback to events, so a test can compare a whole sequence as one string.
 * setUp adds a 320 by 400 FrameLayout to the activity's root as the container ads are shown in,
 * and init starts the SDK and waits until the feima_appkey preference is stored. Some tests set
 * OSETBanner fields or build listener classes directly to check a single rule; others go through
 * show and wait on the event list.
 */
package com.kc.openset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.kc.openset.ad.CsjAdHelper;
import com.kc.openset.ad.CsjInformationAdListener;
import com.kc.openset.ad.CsjInsertAdListener;
import com.kc.openset.ad.OpenAdListenerHolder;
import com.kc.openset.util.CommonUtil;
import com.uzmap.pkg.Host;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class OSETRulesTest {
    private Host host;
    private FrameLayout container;
    /**
     * Shared by both listeners and the lambdas; tests clear it between phases.
     */
    private final List<String> events = new ArrayList<>();

    private final OSETListener listener = new OSETListener() {
        @Override
        public void onShow() {
            events.add("show");
        }

        @Override
        public void onError(String code, String msg) {
            // Only the code is recorded, such as S70002, so sequences compare errors by their code
            // alone.
            events.add(code);
        }

        @Override
        public void onClick() {
            events.add("click");
        }

        @Override
        public void onClose() {
            events.add("close");
        }
    };

    private final OSETInformationListener feed = new OSETInformationListener() {
        @Override
        public void loadSuccess(List<View> views) {
            // Records how many views arrived and adds each of them to the container.
            events.add("loaded " + views.size());
            for (View view : views) {
                container.addView(view);
            }
        }

        @Override
        public void onShow(View view) {
            events.add("show");
        }

        @Override
        public void onError(String code, String msg) {
            events.add(code);
        }

        @Override
        public void onClick(View view) {
            events.add("click");
        }

        @Override
        public void onClose(View view) {
            events.add("close");
        }

        // Left empty, so a successful render adds nothing to events.
        @Override
        public void onRenderSuccess(View view) {
        }

        @Override
        public void onRenderFail(View view) {
            events.add("render failed");
        }

        @Override
        public void onVideoPlayError(View view, String code, String msg) {
        }
    };

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        host = new Host();
        container = new FrameLayout(host.activity());
        ((ViewGroup) host.activity().<ViewGroup>findViewById(android.R.id.content).getChildAt(0))
                .addView(container, new ViewGroup.LayoutParams(320, 400));
    }

    @After
    public void tearDown() {
        host.close();
    }

    private void init() throws Exception {
        OSETSDK.getInstance().init(host.activity(), "adfm-demo");
        host.waitUntil(() -> !CommonUtil.getPrefString(host.activity(), "feima_appkey").isEmpty());
    }

    @Test
    public void sourcesWithoutKeyOrAppKeyAreSkippedAndAFailureResumes() throws Exception {
        OSETBanner banner = OSETBanner.getInstance();
        // The fields are set directly so that loadAds can be called without going through show.
        banner.activity = host.activity();
        banner.container = container;
        banner.listener = listener;
        JSONArray list = new JSONArray("[{\"advertisingAgency\": \"guangdiantong\", \"key\": \"\"},"
                + " {\"advertisingAgency\": \"guangdiantong\", \"key\": \"7000001\"}]");
        // Before init no source has an app key, and the list ends in S70002 rather than in a show.
        banner.loadAds(list, 0);
        assertEquals("[S70002]", events.toString());

        init();
        events.clear();
        banner.loadAds(list, 0);
        // After init the empty-key entry is passed over and the next entry loads, after which
        // position reads 2.
        assertEquals(2, banner.position);
        host.waitUntil(() -> !events.isEmpty());
        assertEquals("[show]", events.toString());

        events.clear();
        // The first source for banner-fall gives no ad, and the banner moves on to a source that
        // shows csj ad 945000001.
        OSETBanner.getInstance().show(host.activity(), "banner-fall", container, listener);
        host.waitUntil(() -> !events.isEmpty());
        assertEquals("[show]", events.toString());
        assertTrue(host.find("csj ad 945000001").isShown());
    }

    @Test
    public void theThreeErrorCodes() throws Exception {
        init();
        for (String advertId : new String[]{"banner-none", "banner-unknown", "banner-drop", "banner-garbled"}) {
            // Copied into a local the lambda can capture, so the wait is for exactly one new event
            // per id.
            int answered = events.size();
            OSETBanner.getInstance().show(host.activity(), advertId, container, listener);
            host.waitUntil(() -> events.size() > answered);
        }
        // banner-none gives S70002, banner-unknown gives S40200, and both banner-drop and
        // banner-garbled give S70001.
        assertEquals("[S70002, S40200, S70001, S70001]", events.toString());
    }

    @Test
    public void anEmptyCsjAnswerMovesOnToTheNextSource() {
        // For both the feed and the insert listener, an empty ad list must call the next-source
        // callback rather than the listener.
        new CsjInformationAdListener(new CsjAdHelper(), () -> events.add("next source"), host.activity(), feed)
                .onNativeExpressAdLoad(new ArrayList<>());
        new CsjInsertAdListener(new CsjAdHelper(), () -> events.add("next source"), host.activity(), listener)
                .onNativeExpressAdLoad(new ArrayList<>());
        assertEquals("[next source, next source]", events.toString());
    }

    @Test
    public void feedAdsAreCappedAtTenAndShowFromBothSources() throws Exception {
        init();
        // Asking for 15 feed ads yields 10: one loaded entry plus ten shows, which is why the wait
        // is for 11 events.
        OSETInformation.getInstance().show(host.activity(), 300, 0, "info-gdt", 15, feed);
        host.waitUntil(() -> events.size() == 11);
        assertEquals("[loaded 10, show, show, show, show, show, show, show, show, show, show]", events.toString());

        events.clear();
        container.removeAllViews();
        OSETInformation.getInstance().show(host.activity(), 300, 0, "info-csj", 2, feed);
        host.waitUntil(() -> events.size() == 3);
        // Below the cap, the requested count is kept: asking for 2 gives loaded 2 and two shows.
        assertEquals("[loaded 2, show, show]", events.toString());
    }

    @Test
    public void anInMobiSplashCountsDownOrIsSkipped() throws Exception {
        init();
        OSETSplash.getInstance().show(host.activity(), container, "splash-inmobi", listener);
        host.waitUntil(() -> !events.isEmpty()).step("{\"wait\": 600}");
        assertEquals("[show]", events.toString());
        // 600 ms after the splash shows, the countdown text in tv_time ends with the skip suffix.
        assertTrue(((TextView) host.find("tv_time")).getText().toString().endsWith("s跳过广告"));
        host.step("{\"wait\": 5000}");
        // After a further 5000 ms the countdown has ended and close is reported.
        assertEquals("[show, close]", events.toString());

        events.clear();
        container.removeAllViews();
        OSETSplash.getInstance().show(host.activity(), container, "splash-inmobi", listener);
        host.waitUntil(() -> !events.isEmpty()).step("{\"click\": \"tv_time\"}").step("{\"wait\": 6000}");
        // A click on tv_time skips the splash, and the following 6000 ms must not add a second
        // close.
        assertEquals("[show, close]", events.toString());
    }

    @Test
    public void anOpenAdxHolderForwardsAndFailsOn() {
        OpenAdListenerHolder holder = new OpenAdListenerHolder();
        holder.listener = listener;
        holder.errorListener = () -> events.add("next source");
        holder.openListener.onSuccess();
        holder.openListener.onClick();
        // onNo goes to errorListener rather than to the listener's onError, so the next source
        // gets its turn.
        holder.openListener.onNo(40004, "no ad");
        holder.openListener.onClose();
        // onSuccess maps to show, and the other calls are forwarded in the order they were made.
        assertEquals("[show, click, next source, close]", events.toString());
    }

    @Test
    public void theCloseControlClosesCsjFeedAndBannerAds() throws Exception {
        init();
        OSETInformation.getInstance().show(host.activity(), 300, 0, "info-csj", 2, feed);
        // Clicking the × control closes one feed ad.
        host.waitUntil(() -> events.size() == 3).step("{\"click\": \"×\"}");
        assertEquals("[loaded 2, show, show, close]", events.toString());

        events.clear();
        container.removeAllViews();
        OSETBanner.getInstance().show(host.activity(), "banner-csj", container, listener);
        host.waitUntil(() -> events.contains("show")).step("{\"click\": \"×\"}");
        assertEquals("[show, close]", events.toString());
        // For a banner, the same control also empties the container.
        assertEquals(0, container.getChildCount());
    }
}
