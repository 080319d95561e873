/*
 * Drives the mwADSview module through a Host, with a stub server answering its app init request,
 * and checks what each show method answers and leaves on screen. Every answer is checked as a
 * printed line of the form "mwADSview.<method> <args> success <answer>", so the tests wait for
 * that exact line before they assert anything. setUp blocks until the feima_appkey preference is
 * filled, so every test starts with the source keys already stored.
 */
package com.galvetor.moduleadfm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.kc.openset.util.CommonUtil;
import com.uzmap.pkg.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MwADSviewTest {
    private static final String M = "com.galvetor.moduleadfm.mwADSview";
    private Host host;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        host = new Host();
        // Init answers asynchronously, and this wait ends only once the fetched keys are in
        // preferences; without it a show call could run before any source has its key.
        host.call(M, "initSDK", "{\"publicId\": \"adfm-demo\"}")
                .waitUntil(() -> !CommonUtil.getPrefString(host.activity(), "feima_appkey").isEmpty());
    }

    @After
    public void tearDown() {
        host.close();
    }

    /** Calls method for advertId and waits until it answers with answer; the answer's line is given back. */
    private String show(String method, String advertId, String answer) throws Exception {
        // The expected line rebuilds the arguments without spaces, the way the module echoes them:
        // showBanner with banner-gdt gives mwADSview.showBanner {"advertId":"banner-gdt"} success
        // {"code":"1"}.
        String line = "mwADSview." + method + " {\"advertId\":\"" + advertId + "\"} success " + answer;
        host.call(M, method, "{\"advertId\": \"" + advertId + "\"}").waitUntil(line);
        assertTrue(host.printed().contains(line));
        return line;
    }

    @Test
    public void initKeepsEachSourcesAppKey() {
        assertTrue(host.printed().contains("stub-server: GET /app/init/adfm-demo"));
        assertEquals("gdt-app-1", CommonUtil.getPrefString(host.activity(), "guangdiantong_appkey"));
        assertEquals("m1001", CommonUtil.getPrefString(host.activity(), "feima_appkey"));
        // A source that the init answer gives no key for reads back as an empty string.
        assertEquals("", CommonUtil.getPrefString(host.activity(), "unknownnet_appkey"));
    }

    @Test
    public void aBannerShowsAndAnEmptyListSaysSo() throws Exception {
        show("showBanner", "banner-gdt", "{\"code\":\"1\"}");
        assertTrue(host.find("gdt ad 7000001").isShown());
        // The banner-none id matches no ad, so the answer carries code "0" and a message instead
        // of showing anything.
        show("showBanner", "banner-none", "{\"code\":\"0\",\"msg\":\"未能匹配到合适的广告\"}");
    }

    @Test
    public void aSplashShowsThenCloses() throws Exception {
        String shown = show("showSplash", "splash-gdt", "{\"code\":\"1\"}");
        host.step("{\"wait\": 3500}");
        String out = host.printed();
        assertTrue(out.contains("showSplash {\"advertId\":\"splash-gdt\"} success {\"eventType\":\"didClose\"}"));
        // The shown answer must come before the didClose answer, and 3500 ms of stepped time is
        // enough for the splash to close by itself.
        assertTrue(out.indexOf(shown) < out.indexOf("showSplash {\"advertId\":\"splash-gdt\"} success {\"eventType\":\"didClose\"}"));
    }

    @Test
    public void anInterstitialShowsUntilClosed() throws Exception {
        show("showInterstitial", "insert-gdt", "{\"code\":\"1\"}");
        // No close is reported until the Close control is clicked, and exactly one is reported
        // after the click.
        assertEquals(0, host.count("\"eventType\":\"didClose\""));
        host.step("{\"click\": \"Close\"}");
        assertEquals(1, host.count("showInterstitial {\"advertId\":\"insert-gdt\"} success {\"eventType\":\"didClose\"}"));
    }

    @Test
    public void rewardAndFullScreenVideosPlayToTheirClose() throws Exception {
        // show waits for each video's didClose answer, and the full-screen call must also have
        // printed exactly one code "1" answer.
        show("showReward", "reward-sigmob", "{\"eventType\":\"didClose\"}");
        show("showFullScreeen", "full-csj", "{\"eventType\":\"didClose\"}");
        assertEquals(1, host.count("showReward {\"advertId\":\"reward-sigmob\"} success {\"eventType\":\"didClose\"}"));
        assertEquals(1, host.count("showFullScreeen {\"advertId\":\"full-csj\"} success {\"code\":\"1\"}"));
    }

    @Test
    public void adMyselfStopsAtItsHiddenColour() throws Exception {
        // The call is expected to end with the host reporting a thrown
        // StringIndexOutOfBoundsException, so the wait is on the host's threw line rather than on
        // a success answer.
        host.call(M, "ADMyself", "{\"advertId\": \"info-gdt\"}").waitUntil("host: mwADSview.ADMyself threw");
        assertTrue(host.printed().contains("host: mwADSview.ADMyself threw java.lang.StringIndexOutOfBoundsException"));
    }
}
